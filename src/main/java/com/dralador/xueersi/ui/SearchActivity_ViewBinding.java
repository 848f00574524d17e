/*
 * Binds every view field of SearchActivity to its layout view by id, and clears them again on
 * unbind. The single-argument constructor uses the activity's decor view as the root and delegates
 * to the two-argument one, which looks up each id under that root and checks its type. unbind then
 * drops the activity reference and nulls every bound field. ButterKnife.bind in
 * SearchActivity.onCreate creates this object, so these fields are set before initView runs.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;

/**
 * Holds the activity between binding and unbind; one instance serves one bind-and-unbind cycle.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private SearchActivity target;

  /**
   * Searches the whole window, so every id must already be in the content view before binding, as
   * onCreate ensures by calling setContentView first.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is looked up; callers that bind under a sub-view pass
   * it here directly.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class, and the quoted field name is what its message reports. Each lookup assigns one
    // field on its own, so their order does not matter.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    // The field searchResult is bound to R.id.letter_result; the annotation in SearchActivity and
    // this line must name the same id.
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.letter_result, "field 'searchResult'", EditText.class);
    target.letterA = Utils.findRequiredViewAsType(source, R.id.letter_a, "field 'letterA'", TextView.class);
    target.letterB = Utils.findRequiredViewAsType(source, R.id.letter_b, "field 'letterB'", TextView.class);
    target.letterC = Utils.findRequiredViewAsType(source, R.id.letter_c, "field 'letterC'", TextView.class);
    target.letterD = Utils.findRequiredViewAsType(source, R.id.letter_d, "field 'letterD'", TextView.class);
    target.letterE = Utils.findRequiredViewAsType(source, R.id.letter_e, "field 'letterE'", TextView.class);
    target.letterF = Utils.findRequiredViewAsType(source, R.id.letter_f, "field 'letterF'", TextView.class);
    target.letterG = Utils.findRequiredViewAsType(source, R.id.letter_g, "field 'letterG'", TextView.class);
    target.letterH = Utils.findRequiredViewAsType(source, R.id.letter_h, "field 'letterH'", TextView.class);
    target.letterI = Utils.findRequiredViewAsType(source, R.id.letter_i, "field 'letterI'", TextView.class);
    target.letterJ = Utils.findRequiredViewAsType(source, R.id.letter_j, "field 'letterJ'", TextView.class);
    target.letterK = Utils.findRequiredViewAsType(source, R.id.letter_k, "field 'letterK'", TextView.class);
    target.letterL = Utils.findRequiredViewAsType(source, R.id.letter_l, "field 'letterL'", TextView.class);
    target.letterM = Utils.findRequiredViewAsType(source, R.id.letter_m, "field 'letterM'", TextView.class);
    target.letterN = Utils.findRequiredViewAsType(source, R.id.letter_n, "field 'letterN'", TextView.class);
    target.letterO = Utils.findRequiredViewAsType(source, R.id.letter_o, "field 'letterO'", TextView.class);
    target.letterP = Utils.findRequiredViewAsType(source, R.id.letter_p, "field 'letterP'", TextView.class);
    target.letterQ = Utils.findRequiredViewAsType(source, R.id.letter_q, "field 'letterQ'", TextView.class);
    target.letterR = Utils.findRequiredViewAsType(source, R.id.letter_r, "field 'letterR'", TextView.class);
    target.letterS = Utils.findRequiredViewAsType(source, R.id.letter_s, "field 'letterS'", TextView.class);
    target.letterT = Utils.findRequiredViewAsType(source, R.id.letter_t, "field 'letterT'", TextView.class);
    target.letterU = Utils.findRequiredViewAsType(source, R.id.letter_u, "field 'letterU'", TextView.class);
    target.letterV = Utils.findRequiredViewAsType(source, R.id.letter_v, "field 'letterV'", TextView.class);
    target.letterW = Utils.findRequiredViewAsType(source, R.id.letter_w, "field 'letterW'", TextView.class);
    target.letterX = Utils.findRequiredViewAsType(source, R.id.letter_x, "field 'letterX'", TextView.class);
    target.letterY = Utils.findRequiredViewAsType(source, R.id.letter_y, "field 'letterY'", TextView.class);
    target.letterZ = Utils.findRequiredViewAsType(source, R.id.letter_z, "field 'letterZ'", TextView.class);
    target.letter0 = Utils.findRequiredViewAsType(source, R.id.letter_0, "field 'letter0'", TextView.class);
    target.letter1 = Utils.findRequiredViewAsType(source, R.id.letter_1, "field 'letter1'", TextView.class);
    target.letter2 = Utils.findRequiredViewAsType(source, R.id.letter_2, "field 'letter2'", TextView.class);
    target.letter3 = Utils.findRequiredViewAsType(source, R.id.letter_3, "field 'letter3'", TextView.class);
    target.letter4 = Utils.findRequiredViewAsType(source, R.id.letter_4, "field 'letter4'", TextView.class);
    target.letter5 = Utils.findRequiredViewAsType(source, R.id.letter_5, "field 'letter5'", TextView.class);
    target.letter6 = Utils.findRequiredViewAsType(source, R.id.letter_6, "field 'letter6'", TextView.class);
    target.letter7 = Utils.findRequiredViewAsType(source, R.id.letter_7, "field 'letter7'", TextView.class);
    target.letter8 = Utils.findRequiredViewAsType(source, R.id.letter_8, "field 'letter8'", TextView.class);
    target.letter9 = Utils.findRequiredViewAsType(source, R.id.letter_9, "field 'letter9'", TextView.class);
    // clear and delete are bound as TextViews, the same type as the letter keys; onClickedView
    // matches them by id before its TextView check.
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    // The highlight view that SearchActivity.initView passes to both focus groups.
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
    target.mSearchResultTitle = Utils.findRequiredViewAsType(source, R.id.search_result_title, "field 'mSearchResultTitle'", TextView.class);
    // arrayOf keeps argument order, so mResultViews[0] is result_one and mResultViews[9] is
    // result_ten; this is the order of the slots in the result focus row.
    target.mResultViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.result_one, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_two, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_three, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_four, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_five, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_six, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_seven, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_eight, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_nine, "field 'mResultViews'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.result_ten, "field 'mResultViews'", LinearLayout.class));
  }

  /**
   * Releases the views; a second call throws IllegalStateException instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind fails the check above.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer refers to the
    // views of its layout after unbind; a field added to the constructor needs a matching line
    // here.
    target.search = null;
    target.searchResult = null;
    target.letterA = null;
    target.letterB = null;
    target.letterC = null;
    target.letterD = null;
    target.letterE = null;
    target.letterF = null;
    target.letterG = null;
    target.letterH = null;
    target.letterI = null;
    target.letterJ = null;
    target.letterK = null;
    target.letterL = null;
    target.letterM = null;
    target.letterN = null;
    target.letterO = null;
    target.letterP = null;
    target.letterQ = null;
    target.letterR = null;
    target.letterS = null;
    target.letterT = null;
    target.letterU = null;
    target.letterV = null;
    target.letterW = null;
    target.letterX = null;
    target.letterY = null;
    target.letterZ = null;
    target.letter0 = null;
    target.letter1 = null;
    target.letter2 = null;
    target.letter3 = null;
    target.letter4 = null;
    target.letter5 = null;
    target.letter6 = null;
    target.letter7 = null;
    target.letter8 = null;
    target.letter9 = null;
    target.clear = null;
    target.delete = null;
    target.mMainUpView = null;
    target.mSearchResultTitle = null;
    // Dropping the array reference removes all ten result slots from the activity's fields at
    // once.
    target.mResultViews = null;
  }
}
