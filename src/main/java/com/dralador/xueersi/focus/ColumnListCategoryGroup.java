/*
 * Drives the category column of the column list screen: focusing a category highlights it and
 * makes the activity load that category's content. findEntity reads positions from the wrapper's
 * inner list, and setup shows each name or hides empty slots. The first setData that carries at
 * least one category also asks the activity to move focus east, once per instance.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.model.RecommendCategory;
import com.dralador.xueersi.data.model.RecommendCategoryList;
import com.dralador.xueersi.ui.ColumnListActivity;

public class ColumnListCategoryGroup extends BeanFocusGroup<RecommendCategoryList, Integer, RecommendCategory, View> {
  private ColumnListActivity mActivity;
  /**
   * Stays true until a setData call brings a non-empty list, so null or empty data does not use up
   * the one-time focus move.
   */
  private boolean isFirstIn = true;

  public ColumnListCategoryGroup(ColumnListActivity activity) {
    mActivity = activity;
  }

  @Override public RecommendCategory findEntity(RecommendCategoryList recommendCategoryList, Integer pos) {
    // Returns null for a null wrapper, a null inner list, an empty list, a null position or a
    // position outside 0..size-1.
    return recommendCategoryList == null || recommendCategoryList.list == null || recommendCategoryList.list.size() <= 0 || pos == null || pos < 0
               || pos >= recommendCategoryList.list.size() ? null : recommendCategoryList.list.get(pos);
  }

  @Override protected void onChildFocusEnter(View item, RecommendCategory data, Dir dir) {
    super.onChildFocusEnter(item, data, dir);
    if (data != null) {
      TextView mTitle = (TextView) item.findViewById(R.id.title);
      mTitle.setTextColor(mActivity.getResources().getColor(R.color.color_FEFEFE));
      ImageView mArrowLeft = (ImageView) item.findViewById(R.id.arrow_left);
      mArrowLeft.setVisibility(View.INVISIBLE);

      item.setBackgroundResource(R.drawable.item_column_category_bg);
      // Content is loaded on focus rather than on click, so each step through the list loads the
      // newly focused category.
      mActivity.loadCategoryData(data);
    }
  }

  /**
   * Clicks do nothing, because the category's content was already requested when focus entered it.
   */
  @Override protected void onChildFocusClicked(View item, RecommendCategory data) {

  }

  @Override protected void onChildFocusLost(View item, RecommendCategory data, Dir dir) {
    super.onChildFocusLost(item, data, dir);
    // keep the highlighted background when focus moves right into the content
    if (dir == Dir.E) return;

    // Resource id 0 removes the background for any other direction, including null.
    item.setBackgroundResource(0);
  }

  @Override public void setup(View item, RecommendCategory data) {
    if (data == null) {
      // The early return also skips enabling focus for the empty slot.
      item.setVisibility(View.INVISIBLE);
      return;
    }
    item.setVisibility(View.VISIBLE);
    getFocusable(item).setCanSetFocus(true);
    TextView mTitle = (TextView) item.findViewById(R.id.title);
    mTitle.setTextColor(mActivity.getResources().getColor(R.color.color_FEFEFE));
    mTitle.setText(data.name);
  }

  @Override public void setData(RecommendCategoryList data) {
    super.setData(data);
    if (isFirstIn && data != null && data.list != null && data.list.size() > 0) {
      isFirstIn = false;
      // Runs at most once; later reloads keep the focus where it is.
      mActivity.setFocusChang(Dir.E);
    }
  }
}
