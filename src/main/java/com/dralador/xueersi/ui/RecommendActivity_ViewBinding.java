/*
 * Binds the RecommendActivity layout's background, title, tips image and nine category tiles to
 * the activity's fields, and clears them on unbind. Each view is looked up under a root view and
 * cast to its widget type, and the tiles are gathered into one array. unbind nulls the fields and
 * can run only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  /**
   * The root is the window's decor view, so the content view must be set before this runs.
   */
  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target, View source) {
    this.target = target;

    // Butter Knife throws if an id is missing or has the wrong view class, naming the field in the
    // message.
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommendTitle'", TextView.class);
    target.mRecommendTips = Utils.findRequiredViewAsType(source, R.id.recommend_tips, "field 'mRecommendTips'", ImageView.class);
    // The array follows the @BindViews id order, one through nine, which sets each tile's index in
    // the category group.
    target.mRecommendViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.recommend_one, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_two, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_three, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_four, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_five, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_six, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_seven, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_eight, "field 'mRecommendViews'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.recommend_nine, "field 'mRecommendViews'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendActivity target = this.target;
    // A repeated unbind throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImage = null;
    target.recommendTitle = null;
    target.mRecommendTips = null;
    // The whole tile array is released at once rather than tile by tile.
    target.mRecommendViews = null;
  }
}
