/*
 * Attaches the views of a RecommendListFragment's inflated layout to its fields, and detaches them
 * again. The constructor looks up each of the thirteen views by id in source and assigns it to the
 * matching field. unbind nulls every one of those fields and forgets the fragment, and it can
 * succeed only once per instance.
 */
package com.dralador.xueersi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;

public class RecommendListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private RecommendListFragment target;

  @UiThread
  public RecommendListFragment_ViewBinding(RecommendListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type;
    // the quoted text names the field in that error message.
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrowUp'", ImageView.class);
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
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
    target.itemArrowUpDown = Utils.findRequiredViewAsType(source, R.id.item_arrow_up_down, "field 'itemArrowUpDown'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendListFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references into the view tree, so those views are no
    // longer reachable through the fragment.
    target.arrowUp = null;
    target.arrowDown = null;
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
    target.itemArrowUpDown = null;
  }
}
