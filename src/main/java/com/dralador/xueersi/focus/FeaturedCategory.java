/*
 * Drives the fixed blocks of the main screen's featured area, where the view id decides what each
 * block shows and does. setup fills the record, right-hand and button blocks from the item's image
 * and name. A click sets the activity's screen type to 1 and then, by view id, opens the watch
 * record screen, the ads screen with the item, enlarges the media, or opens the order screen. The
 * shared frame scales the media block by 1.0 and every other block by 1.05.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.RecommendItem;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class FeaturedCategory extends BeanFocusGroup<List<RecommendItem>, Integer, RecommendItem, View> {


  private MainUpView mMainUpView;
  private MainActivity mActivity;

  public FeaturedCategory(MainActivity activity, MainUpView mainUpView) {
    this.mMainUpView = mainUpView;
    mActivity = activity;
  }

  @Override public RecommendItem findEntity(List<RecommendItem> data, Integer pos) {
    // Returns null for a null or empty list, a null position or a position outside 0..size-1.
    return data == null || data.size() <= 0 || pos == null || pos < 0 || pos >= data.size() ? null : data.get(pos);
  }

  @Override protected void onChildFocusEnter(View item, RecommendItem data, Dir dir) {
    item.bringToFront();
    mMainUpView.bringToFront();
    if (item.getId() == R.id.media_container) {
      // The media block keeps its size; the frame only outlines it.
      mMainUpView.setFocusView(item, 1.0f);
    } else {
      mMainUpView.setFocusView(item, 1.05f);
    }

  }

  @Override protected void onChildFocusLost(View item, RecommendItem data, Dir dir) {
    mMainUpView.setUnFocusView(item);
  }

  @Override protected void onChildFocusClicked(View item, RecommendItem data) {
    super.onChildFocusClicked(item, data);
    // Runs before the null check, so the screen type changes on every click, even one that opens
    // nothing.
    mActivity.setScreenType(1);
    if (data != null) {
      // Ids without a matching branch do nothing after setting the screen type.
      if (item.getId() == R.id.record_container) {

        ActivityIntentUtil.getInstance().startWatchRecordActivity(mActivity);
      } else if (item.getId() == R.id.record_right_container) {
        ActivityIntentUtil.getInstance().startAdsActivity(mActivity, data);
      } else if (item.getId() == R.id.media_container) {
        // The media block is enlarged within the activity instead of opening another screen.
        mActivity.screenBigMedia();
      } else if (item.getId() == R.id.record_button_container) {
        ActivityIntentUtil.getInstance().startOrderActivity(mActivity);
      }
    }
  }

  @Override public void setup(View item, RecommendItem data) {
    // A null item leaves the block untouched: it is neither hidden nor made focusable.
    if (data != null) {
      getFocusable(item).setCanSetFocus(true);
      // Any other id, such as the media block, gets focus enabled but no image or text here.
      switch (item.getId()) {
        case R.id.record_container:
          ShapedImageView mRecordImg = (ShapedImageView) item.findViewById(R.id.record_img);
          GlideUtil.loadImage(data.blockImgPath, mActivity, mRecordImg, 1);
          break;
        case R.id.record_right_container:
          ShapedImageView mProgramImg = (ShapedImageView) item.findViewById(R.id.program_img);
          TextView mProgramTitle = (TextView) item.findViewById(R.id.program_title);
          // The right-hand block is the only one that also shows the block name.
          GlideUtil.loadImage(data.blockImgPath, mActivity, mProgramImg, 3);
          mProgramTitle.setText(data.blockName);
          break;
        case R.id.record_button_container:
          ShapedImageView mTipsAds = (ShapedImageView) item.findViewById(R.id.tips_ads);
          GlideUtil.loadImage(data.blockImgPath, mActivity, mTipsAds, 1);
          break;
      }
    }
  }


}
