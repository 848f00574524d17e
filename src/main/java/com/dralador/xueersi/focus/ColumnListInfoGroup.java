/*
 * Fills a paged grid of recommended items on the column list screen, scales the shared frame to
 * 1.05 on the focused item, and opens the detail screen for a clicked item. The constructor passes
 * the view grid and Dir.S to PagedFocusGroup. setup fills or hides each slot, and the focus hooks
 * move the frame and toggle the title's selected state. Leaving one of three left-column items
 * westward also hides the frame.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.RecommendInfo;
import com.dralador.xueersi.ui.ColumnListActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class ColumnListInfoGroup extends PagedFocusGroup<List<RecommendInfo>, RecommendInfo, View> {
  private ColumnListActivity mActivity;
  private MainUpView mMainUpView;

  public ColumnListInfoGroup(View[][] itemViews, ColumnListActivity activity, MainUpView mainUpView) {
    super(Dir.S, itemViews);
    mActivity = activity;
    mMainUpView = mainUpView;
  }

  @Override public RecommendInfo findEntity(List<RecommendInfo> recommendInfos, Integer pos) {
    // Returns null for a null or empty list, a null position or a position outside 0..size-1.
    return recommendInfos == null || recommendInfos.size() <= 0 || pos == null || pos < 0 || pos >= recommendInfos.size()
                                                                                                                                                                                     ? null
               : recommendInfos.get(pos);
  }

  @Override protected void onChildFocusEnter(View item, RecommendInfo data, Dir dir) {
    item.bringToFront();

    TextView mTitle = (TextView) item.findViewById(R.id.title);
    // Selected is set here and cleared on focus lost, so only the focused item's title is in the
    // selected state.
    mTitle.setSelected(true);
    mMainUpView.bringToFront();
    mMainUpView.setFocusView(item, 1.05f);

  }

  @Override protected void onChildFocusLost(View item, Dir dir) {
    mMainUpView.setUnFocusView(item);
    TextView mTitle = (TextView) item.findViewById(R.id.title);
    mTitle.setSelected(false);

    // leaving the left column towards the category list hides the focus frame
    switch (item.getId()) {
      case R.id.custom_one:
      case R.id.custom_four:
      case R.id.custom_seven:
        if (dir == Dir.W) {
          mMainUpView.setVisibility(View.INVISIBLE);
        }
        break;
    }
  }

  @Override protected void onChildFocusClicked(View item, RecommendInfo data) {
    if (data != null) {
      // The detail screen receives the element's id, type, name and image path.
      ActivityIntentUtil.getInstance().startDetailActivity(mActivity, data.elementId, data.elementType, data.elementName, data.elementImg);
    }
  }

  @Override public void setup(View item, RecommendInfo data) {
    if (data == null) {
      // An empty slot is hidden and returns before it is made focusable.
      item.setVisibility(View.INVISIBLE);
      return;
    }
    item.setVisibility(View.VISIBLE);
    getFocusable(item).setCanSetFocus(true);
    ImageView mImageView = (ImageView) item.findViewById(R.id.image);
    TextView mTitle = (TextView) item.findViewById(R.id.title);
    GlideUtil.loadImage(data.elementImg, mActivity, mImageView, 3);
    mTitle.setText(data.elementName);
  }
}
