/*
 * ButterKnife binding that sets the fragment's mainLinear from the inflated view and clears it
 * again on unbind.
 */
package com.dralador.xueersi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainLinearLayout;

public class DetailSkillClassFragment_ViewBinding implements Unbinder {
  private DetailSkillClassFragment target;

  @UiThread
  public DetailSkillClassFragment_ViewBinding(DetailSkillClassFragment target, View source) {
    this.target = target;

    // Throws if the layout has no main_linear view of type MainLinearLayout.
    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mainLinear'", MainLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSkillClassFragment target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLinear = null;
  }
}
