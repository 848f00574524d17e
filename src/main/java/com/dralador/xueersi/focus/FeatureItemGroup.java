/*
 * Fills a paged grid of program series on the feature selection screen. On focus, an item switches
 * to a pressed background and light title and the shared frame scales it to 1.08; on focus lost it
 * switches to the normal background and grey title. A click hands the series to the activity. The
 * first setData that brings a non-empty list also asks the activity to move focus east, once.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.ProgramSeries;
import com.dralador.xueersi.ui.FeatureSelectActivity;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class FeatureItemGroup extends PagedFocusGroup<List<ProgramSeries>, ProgramSeries, View> {
  private FeatureSelectActivity mActivity;
  private MainUpView mMainUpView;
  /**
   * Stays true until a non-empty list arrives, so null or empty data does not use up the focus
   * move.
   */
  private boolean isFirstIn = true;

  public FeatureItemGroup(View[][] itemViews, FeatureSelectActivity activity, MainUpView mainUpView) {
    super(Dir.S, itemViews);
    mActivity = activity;
    mMainUpView = mainUpView;
  }

  @Override protected void onChildFocusEnter(View item, ProgramSeries data, Dir dir) {
    item.setBackgroundResource(R.drawable.feature_bg_pressed);
    TextView mTitle = (TextView) item.findViewById(R.id.title);
    mTitle.setTextColor(mActivity.getResources().getColor(R.color.color_FEFEFE));

    // Raises the item before the frame so the frame stays on top.
    item.bringToFront();
    mMainUpView.bringToFront();
    mMainUpView.setFocusView(item, 1.08f);
  }

  @Override protected void onChildFocusLost(View item, Dir dir) {
    item.setBackgroundResource(R.drawable.feature_bg_normal);
    TextView mTitle = (TextView) item.findViewById(R.id.title);
    mTitle.setTextColor(mActivity.getResources().getColor(R.color.color_5d5d5d));
    mMainUpView.setUnFocusView(item);
  }

  @Override public ProgramSeries findEntity(List<ProgramSeries> programSeries, Integer pos) {
    // Returns null for a null list, a null position, an empty list or a position outside
    // 0..size-1.
    return programSeries == null || pos == null || programSeries.size() <= 0 || pos < 0 || pos >= programSeries.size() ? null : programSeries.get(pos);
  }

  @Override protected void onChildFocusClicked(View item, ProgramSeries data) {
    if (data != null) {
      // Clicks on empty slots are ignored.
      mActivity.onClickProgramSeries(data);
    }
  }

  @Override public void setup(View item, ProgramSeries data) {
    super.setup(item, data);
    if (data != null) {
      item.setVisibility(View.VISIBLE);
      // Only filled slots are made focusable; empty ones are only hidden.
      getFocusable(item).setCanSetFocus(true);
      TextView mTitle = (TextView) item.findViewById(R.id.title);
      ShapedImageView mCorner = (ShapedImageView) item.findViewById(R.id.corner);
      mTitle.setText(data.name);
      // A null corner hides the badge. Otherwise the badge is shown again and the corner image is
      // loaded into it.
      if (data.corner == null) {
        mCorner.setVisibility(View.INVISIBLE);
      } else {
        mCorner.setVisibility(View.VISIBLE);
        GlideUtil.loadImage(data.corner.imgPath, mActivity, mCorner, 2);
      }
    } else {
      // INVISIBLE keeps the slot's space in the grid.
      item.setVisibility(View.INVISIBLE);
    }
  }

  @Override public void setData(List<ProgramSeries> data) {
    super.setData(data);
    if (isFirstIn && data != null && data.size() > 0) {
      isFirstIn = false;
      // Called after super.setData, so the grid is filled before focus moves.
      mActivity.setFocusChang(Dir.E);
    }
  }
}
