/*
 * Binds and clears the ten view fields of SubjectActivity for Butter Knife. Constructing it looks
 * up each field's view by id under a source view, which is the window's decor view by default.
 * unbind later nulls those same fields, once only.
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

public class SubjectActivity_ViewBinding implements Unbinder {
  private SubjectActivity target;

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target) {
    // This form searches the whole window, so the content view must already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type, so a layout that lacks any of these ids cannot be bound.
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrowUp'", ImageView.class);
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
    target.mSubjectOne = Utils.findRequiredViewAsType(source, R.id.subject_one, "field 'mSubjectOne'", RelativeLayout.class);
    target.mSubjectTwo = Utils.findRequiredViewAsType(source, R.id.subject_two, "field 'mSubjectTwo'", RelativeLayout.class);
    target.mSubjectThree = Utils.findRequiredViewAsType(source, R.id.subject_three, "field 'mSubjectThree'", RelativeLayout.class);
    target.mSubjectFour = Utils.findRequiredViewAsType(source, R.id.subject_four, "field 'mSubjectFour'", RelativeLayout.class);
    target.mSubjectFive = Utils.findRequiredViewAsType(source, R.id.subject_five, "field 'mSubjectFive'", RelativeLayout.class);
    target.mSubjectSix = Utils.findRequiredViewAsType(source, R.id.subject_six, "field 'mSubjectSix'", RelativeLayout.class);
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectActivity target = this.target;
    // A second unbind throws, because the first call clears target to null before resetting the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImage = null;
    target.arrowUp = null;
    target.arrowDown = null;
    target.mSubjectOne = null;
    target.mSubjectTwo = null;
    target.mSubjectThree = null;
    target.mSubjectFour = null;
    target.mSubjectFive = null;
    target.mSubjectSix = null;
    target.mMainUpView = null;
  }
}
