/*
 * Drives the row of detail action items on the detail screen. On focus, an item switches to a
 * highlighted background, white title and pressed icon, and the shared frame scales it to 1.1; on
 * focus lost it returns to the normal look. A click remembers the item and passes it to the
 * activity. setSelectItemState later rewrites that remembered item's title.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.DetailItem;
import com.dralador.xueersi.ui.DetailActivity;

import java.util.List;

public class DetailItemGroup extends BeanFocusGroup<List<DetailItem>, Integer, DetailItem, View> {
  private DetailActivity mActivity;
  private MainUpView mMainUpView;
  /**
   * Public, so outside code can read or reset it. The first setData asks for an eastward focus
   * move even when the data is null or empty.
   */
  public boolean isFirstIn = true;

  private View mEnterView;
  /**
   * Holds the last clicked item that had data, and keeps it after focus leaves; setSelectItemState
   * writes into its title.
   */
  private View mSelectView;

  public DetailItemGroup(DetailActivity activity, MainUpView mainUpView) {
    mActivity = activity;
    mMainUpView = mainUpView;
  }

  @Override public DetailItem findEntity(List<DetailItem> detailItems, Integer pos) {
    // Returns null for a null or empty list, or for a position at or past the end.
    return detailItems == null || detailItems.size() == 0 || pos >= detailItems.size() ? null : detailItems.get(pos);
  }

  @Override protected void onChildFocusEnter(View item, DetailItem data, Dir dir) {
    mEnterView = item;
    if (data != null) {
      item.setBackgroundResource(R.drawable.detail_title_bg);
      TextView mTitle = (TextView) item.findViewById(R.id.title);
      mTitle.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));
      ImageView mIcon = (ImageView) item.findViewById(R.id.icon_img);
      mIcon.setImageResource(data.imgPressedResource);
      // Raises the item, then the frame, so the frame draws above the item.
      item.bringToFront();
      mMainUpView.bringToFront();
      mMainUpView.setFocusView(item, 1.1f);
    }
  }

  @Override protected void onChildFocusLost(View item, DetailItem data, Dir dir) {
    if (data != null) {
      // Restores the same title colour and normal icon that setup uses, so a visited item looks
      // like a fresh one.
      item.setBackgroundResource(R.color.color_FFFFFF);
      TextView mTitle = (TextView) item.findViewById(R.id.title);
      mTitle.setTextColor(mActivity.getResources().getColor(R.color.color_515151));
      ImageView mIcon = (ImageView) item.findViewById(R.id.icon_img);
      mIcon.setImageResource(data.imgNormalResource);
      mMainUpView.setUnFocusView(item);
    }
  }

  @Override protected void onChildFocusClicked(View item, DetailItem data) {
    if (data != null) {
      // Stored before the activity call, so a setSelectItemState made during or after
      // onClickDetailItem updates this item.
      mSelectView = item;
      mActivity.onClickDetailItem(item, data);
    }
  }

  @Override public void setup(View item, DetailItem data) {
    super.setup(item, data);
    if (data != null) {
      item.setVisibility(View.VISIBLE);
      getFocusable(item).setCanSetFocus(true);
      TextView mTitle = (TextView) item.findViewById(R.id.title);
      ImageView mIcon = (ImageView) item.findViewById(R.id.icon_img);
      mTitle.setTextColor(mActivity.getResources().getColor(R.color.color_515151));
      mIcon.setImageResource(data.imgNormalResource);
      mTitle.setText(data.title);
      // Only type 3 items are widened to the x200 dimension; other types keep their layout width.
      if (data.type == 3) {
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
        mLayoutParams.width = mActivity.getResources().getDimensionPixelOffset(R.dimen.x200);
        item.setLayoutParams(mLayoutParams);
      }
    } else {
      item.setVisibility(View.INVISIBLE);
    }
  }

  @Override public void setData(List<DetailItem> data) {
    super.setData(data);
    if (isFirstIn) {
      isFirstIn = false;
      // The flag is cleared before the call, so only the first setData triggers the move.
      mActivity.setFocusChang(Dir.E);
    }
  }

  public void setSelectItemState(int postion) {
    if (mSelectView != null) {
      TextView mTitle = (TextView) mSelectView.findViewById(R.id.title);
      // The position is formatted as text into detail_select_play; for example, 5 becomes "5".
      // Nothing happens until some item has been clicked.
      mTitle.setText(String.format(mActivity.getResources().getString(R.string.detail_select_play), String.valueOf(postion)));
    }
  }
}
