/*
 * Binds the views of MainActivity's layout to its fields and later releases them. Either
 * constructor looks up each listed id under a root view and stores the result in the matching
 * activity field. If a view is missing or of the wrong type, binding fails at once with the quoted
 * field name. unbind() may run only once after binding: it clears the remembered target and sets
 * every bound field back to null, so the activity stops referencing its views.
 */
package com.dralador.xueersi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.commonview.MainUpView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between binding and unbind; a null value also marks that the bindings
   * were already cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so ids anywhere in the window resolve; the content
    // view must already be set, or the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent under
    // source or the view is not of the given class, so a layout change that drops or retypes one
    // of these ids fails at bind time rather than later.
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoView'", ImageView.class);
    target.mStudentNumberView = Utils.findRequiredViewAsType(source, R.id.student_number, "field 'mStudentNumberView'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mMediaContainerView = Utils.findRequiredViewAsType(source, R.id.media_container, "field 'mMediaContainerView'", RelativeLayout.class);
    target.mRecordImg = Utils.findRequiredViewAsType(source, R.id.record_img, "field 'mRecordImg'", ImageView.class);
    target.mRecordContainerView = Utils.findRequiredViewAsType(source, R.id.record_container, "field 'mRecordContainerView'", RelativeLayout.class);
    target.mRecordButtonContainer = Utils.findRequiredViewAsType(source, R.id.record_button_container, "field 'mRecordButtonContainer'", RelativeLayout.class);
    target.mIconOneView = Utils.findRequiredViewAsType(source, R.id.icon_one, "field 'mIconOneView'", RelativeLayout.class);
    target.mIconTwoView = Utils.findRequiredViewAsType(source, R.id.icon_two, "field 'mIconTwoView'", RelativeLayout.class);
    target.mIconThreeView = Utils.findRequiredViewAsType(source, R.id.icon_three, "field 'mIconThreeView'", RelativeLayout.class);
    target.mIconFourView = Utils.findRequiredViewAsType(source, R.id.icon_four, "field 'mIconFourView'", RelativeLayout.class);
    target.mIconFiveView = Utils.findRequiredViewAsType(source, R.id.icon_five, "field 'mIconFiveView'", RelativeLayout.class);
    target.recordRightContainer = Utils.findRequiredViewAsType(source, R.id.record_right_container, "field 'recordRightContainer'", RelativeLayout.class);
    target.mSpecialContainer = Utils.findRequiredViewAsType(source, R.id.special_container, "field 'mSpecialContainer'", RelativeLayout.class);
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
    target.mRoolingMessageView = Utils.findRequiredViewAsType(source, R.id.rolling_message, "field 'mRoolingMessageView'", LinearLayout.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so these fields are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so unbinding twice is reported rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree once the bindings are
    // cleared.
    target.mBackgroundImage = null;
    target.mLogoView = null;
    target.mStudentNumberView = null;
    target.mSurfaceView = null;
    target.mProgressBar = null;
    target.mMediaContainerView = null;
    target.mRecordImg = null;
    target.mRecordContainerView = null;
    target.mRecordButtonContainer = null;
    target.mIconOneView = null;
    target.mIconTwoView = null;
    target.mIconThreeView = null;
    target.mIconFourView = null;
    target.mIconFiveView = null;
    target.recordRightContainer = null;
    target.mSpecialContainer = null;
    target.mMainUpView = null;
    target.mRoolingMessageView = null;
    target.mMessageView = null;
  }
}
