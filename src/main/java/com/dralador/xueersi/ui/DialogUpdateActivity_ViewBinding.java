/*
 * Connects DialogUpdateActivity's view fields to the views in a layout. The constructor looks each
 * field up by id in a source view and stores it on the activity, and unbind clears the link and
 * every field again. Each quoted field name is used only in the error reported when a required
 * view is missing or has the wrong type.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MyProgressBar;

public class DialogUpdateActivity_ViewBinding implements Unbinder {
  private DialogUpdateActivity target;

  @UiThread
  public DialogUpdateActivity_ViewBinding(DialogUpdateActivity target) {
    // With no source given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogUpdateActivity_ViewBinding(DialogUpdateActivity target, View source) {
    this.target = target;

    target.mOk = Utils.findRequiredViewAsType(source, R.id.update_ok, "field 'mOk'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.update_cancel, "field 'mCancel'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'mProgressBar'", MyProgressBar.class);
    target.mUpdateTitleCtrl = Utils.findRequiredViewAsType(source, R.id.rl_update_title, "field 'mUpdateTitleCtrl'", RelativeLayout.class);
    target.mUpdateProgressCtrl = Utils.findRequiredViewAsType(source, R.id.rl_update_progress, "field 'mUpdateProgressCtrl'", RelativeLayout.class);
    target.mUpdateSelectCtrl = Utils.findRequiredViewAsType(source, R.id.ll_update_select, "field 'mUpdateSelectCtrl'", RelativeLayout.class);
    target.mProgressBarTitle = Utils.findRequiredViewAsType(source, R.id.progressbar_title, "field 'mProgressBarTitle'", TextView.class);
    target.mTvUpdateMessage = Utils.findRequiredViewAsType(source, R.id.tv_update_message, "field 'mTvUpdateMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogUpdateActivity target = this.target;
    // A second unbind fails with IllegalStateException rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so this binder no longer holds the
    // activity.
    this.target = null;

    target.mOk = null;
    target.mCancel = null;
    target.mProgressBar = null;
    target.mUpdateTitleCtrl = null;
    target.mUpdateProgressCtrl = null;
    target.mUpdateSelectCtrl = null;
    target.mProgressBarTitle = null;
    target.mTvUpdateMessage = null;
  }
}
