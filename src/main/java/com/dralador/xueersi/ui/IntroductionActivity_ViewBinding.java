/*
 * Fills IntroductionActivity's background image and its two QR-code containers from the views with
 * matching ids; no listeners are attached. unbind sets those three fields back to null and may run
 * only once; a second call throws IllegalStateException.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target) {
    // Looks up the views in the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type, and names
    // the field.
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mIntroductionQrOne = Utils.findRequiredViewAsType(source, R.id.introduction_qr_one, "field 'mIntroductionQrOne'", LinearLayout.class);
    target.mIntroductionQrTwo = Utils.findRequiredViewAsType(source, R.id.introduction_qr_two, "field 'mIntroductionQrTwo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImage = null;
    target.mIntroductionQrOne = null;
    target.mIntroductionQrTwo = null;
  }
}
