/*
 * Binds ColumnListActivity's annotated view fields by looking up each id in a view tree, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it finds the fields only after the content view is set. Every lookup is required: a missing id
 * or a view of the wrong type fails at bind time, and the message names the quoted field. unbind
 * may run only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;

public class ColumnListActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind nulls it, which is how a second unbind is detected.
   */
  private ColumnListActivity target;

  @UiThread
  public ColumnListActivity_ViewBinding(ColumnListActivity target) {
    // The decor view contains the whole layout, including the frame built by the base
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnListActivity_ViewBinding(ColumnListActivity target, View source) {
    this.target = target;

    // Each id below must exist in the inflated layout, and the view found must be of the class
    // given, or binding throws.
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrowUp'", ImageView.class);
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
    target.mRecommendOne = Utils.findRequiredViewAsType(source, R.id.recommend_one, "field 'mRecommendOne'", RelativeLayout.class);
    target.mRecommendTwo = Utils.findRequiredViewAsType(source, R.id.recommend_two, "field 'mRecommendTwo'", RelativeLayout.class);
    target.mRecommendThree = Utils.findRequiredViewAsType(source, R.id.recommend_three, "field 'mRecommendThree'", RelativeLayout.class);
    target.mRecommendFour = Utils.findRequiredViewAsType(source, R.id.recommend_four, "field 'mRecommendFour'", RelativeLayout.class);
    target.mRecommendFive = Utils.findRequiredViewAsType(source, R.id.recommend_five, "field 'mRecommendFive'", RelativeLayout.class);
    target.mRecommendSix = Utils.findRequiredViewAsType(source, R.id.recommend_six, "field 'mRecommendSix'", RelativeLayout.class);
    target.mRecommendSeven = Utils.findRequiredViewAsType(source, R.id.recommend_seven, "field 'mRecommendSeven'", RelativeLayout.class);
    target.mRecommendEight = Utils.findRequiredViewAsType(source, R.id.recommend_eight, "field 'mRecommendEight'", RelativeLayout.class);
    target.mRecommendNine = Utils.findRequiredViewAsType(source, R.id.recommend_nine, "field 'mRecommendNine'", RelativeLayout.class);
    // initView later hands this view to the item grid's focus group.
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
    target.mCustomOne = Utils.findRequiredViewAsType(source, R.id.custom_one, "field 'mCustomOne'", RelativeLayout.class);
    target.mCustomTwo = Utils.findRequiredViewAsType(source, R.id.custom_two, "field 'mCustomTwo'", RelativeLayout.class);
    target.mCustomThree = Utils.findRequiredViewAsType(source, R.id.custom_three, "field 'mCustomThree'", RelativeLayout.class);
    target.mCustomFour = Utils.findRequiredViewAsType(source, R.id.custom_four, "field 'mCustomFour'", RelativeLayout.class);
    target.mCustomFive = Utils.findRequiredViewAsType(source, R.id.custom_five, "field 'mCustomFive'", RelativeLayout.class);
    target.mCustomSix = Utils.findRequiredViewAsType(source, R.id.custom_six, "field 'mCustomSix'", RelativeLayout.class);
    target.mCustomSeven = Utils.findRequiredViewAsType(source, R.id.custom_seven, "field 'mCustomSeven'", RelativeLayout.class);
    target.mCustomEight = Utils.findRequiredViewAsType(source, R.id.custom_eight, "field 'mCustomEight'", RelativeLayout.class);
    target.mCustomNine = Utils.findRequiredViewAsType(source, R.id.custom_nine, "field 'mCustomNine'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnListActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind sees null and fails the check above.
    this.target = null;

    // Dropping these references leaves every bound field null, so the activity's views are no
    // longer held through them.
    target.arrowUp = null;
    target.arrowDown = null;
    target.mRecommendOne = null;
    target.mRecommendTwo = null;
    target.mRecommendThree = null;
    target.mRecommendFour = null;
    target.mRecommendFive = null;
    target.mRecommendSix = null;
    target.mRecommendSeven = null;
    target.mRecommendEight = null;
    target.mRecommendNine = null;
    target.mMainUpView = null;
    target.mCustomOne = null;
    target.mCustomTwo = null;
    target.mCustomThree = null;
    target.mCustomFour = null;
    target.mCustomFive = null;
    target.mCustomSix = null;
    target.mCustomSeven = null;
    target.mCustomEight = null;
    target.mCustomNine = null;
  }
}
