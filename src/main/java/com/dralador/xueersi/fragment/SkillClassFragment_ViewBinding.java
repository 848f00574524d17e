/*
 * Binds and releases the mainLinear field of a SkillClassFragment. The constructor finds it by id
 * in source and fails if it is missing or not a MainLinearLayout, and unbind clears it, throwing
 * if called twice.
 */
package com.dralador.xueersi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainLinearLayout;

public class SkillClassFragment_ViewBinding implements Unbinder {
  private SkillClassFragment target;

  @UiThread
  public SkillClassFragment_ViewBinding(SkillClassFragment target, View source) {
    this.target = target;

    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mainLinear'", MainLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLinear = null;
  }
}
