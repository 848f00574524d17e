/*
 * Looks up each required view of RecommendFragment by id and assigns it to the matching field, and
 * unbind later sets those fields back to null. The constructor needs the fragment's inflated view
 * as source; unbind may run once, since a second call finds the target cleared and throws.
 */
package com.dralador.xueersi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainLinearLayout;
import com.dralador.xueersi.commonview.MainUpView;

public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view has
    // another type, naming the field in its message.
    target.recommendAds = Utils.findRequiredViewAsType(source, R.id.recommend_ads, "field 'recommendAds'", ShapedImageView.class);
    target.recommendOne = Utils.findRequiredViewAsType(source, R.id.recommend_one, "field 'recommendOne'", ShapedImageView.class);
    target.recommendTwo = Utils.findRequiredViewAsType(source, R.id.recommend_two, "field 'recommendTwo'", ShapedImageView.class);
    target.recommendThree = Utils.findRequiredViewAsType(source, R.id.recommend_three, "field 'recommendThree'", ShapedImageView.class);
    target.mediaContainer = Utils.findRequiredViewAsType(source, R.id.media_container, "field 'mediaContainer'", RelativeLayout.class);
    target.recommendFour = Utils.findRequiredViewAsType(source, R.id.recommend_four, "field 'recommendFour'", ShapedImageView.class);
    target.recommendFive = Utils.findRequiredViewAsType(source, R.id.recommend_five, "field 'recommendFive'", ShapedImageView.class);
    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mainLinear'", MainLinearLayout.class);
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // Clearing target before the fields makes a second unbind fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendAds = null;
    target.recommendOne = null;
    target.recommendTwo = null;
    target.recommendThree = null;
    target.mediaContainer = null;
    target.recommendFour = null;
    target.recommendFive = null;
    target.mainLinear = null;
    target.mMainUpView = null;
    target.mSurfaceView = null;
    target.mProgressBar = null;
  }
}
