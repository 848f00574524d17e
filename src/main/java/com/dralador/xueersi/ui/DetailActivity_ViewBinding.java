/*
 * Butter Knife binder that fills DetailActivity's ten annotated view fields from a root view and
 * clears them again. The constructor looks up each id, requiring the view to exist and to have the
 * declared type; unbind nulls the same fields and may run only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    // Keeps the activity so unbind can later clear the same fields.
    this.target = target;

    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.bigImg = Utils.findRequiredViewAsType(source, R.id.big_img, "field 'bigImg'", ShapedImageView.class);
    target.mTextNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTextNameView'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.adsImg = Utils.findRequiredViewAsType(source, R.id.ads_img, "field 'adsImg'", ImageView.class);
    target.mDetailOne = Utils.findRequiredViewAsType(source, R.id.detail_one, "field 'mDetailOne'", LinearLayout.class);
    target.mDetailTwo = Utils.findRequiredViewAsType(source, R.id.detail_two, "field 'mDetailTwo'", LinearLayout.class);
    target.mDetailThree = Utils.findRequiredViewAsType(source, R.id.detail_three, "field 'mDetailThree'", LinearLayout.class);
    target.mDetailFour = Utils.findRequiredViewAsType(source, R.id.detail_four, "field 'mDetailFour'", LinearLayout.class);
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder no longer holds the activity.
    this.target = null;

    target.mBackgroundImage = null;
    target.bigImg = null;
    target.mTextNameView = null;
    target.description = null;
    target.adsImg = null;
    target.mDetailOne = null;
    target.mDetailTwo = null;
    target.mDetailThree = null;
    target.mDetailFour = null;
    target.mMainUpView = null;
  }
}
