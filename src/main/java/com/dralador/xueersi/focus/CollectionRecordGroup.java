/*
 * Fills a paged grid of collection entries on the watch record screen, moves the shared focus
 * frame as focus moves, and opens the detail screen on click. The constructor hands the view grid
 * and Dir.S to PagedFocusGroup. findEntity maps a position to an entry, and setup fills one slot
 * from that entry. The focus hooks then react to the slot's entry as it gains focus, loses it or
 * is clicked.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.CollectContent;
import com.dralador.xueersi.ui.WatchRecordActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class CollectionRecordGroup extends PagedFocusGroup<List<CollectContent>, CollectContent, View> {

  private WatchRecordActivity mActivity;
  private MainUpView mMainUpView;

  public CollectionRecordGroup(View[][] itemViews, WatchRecordActivity activity, MainUpView mainUpView) {
    super(Dir.S, itemViews);
    mActivity = activity;
    mMainUpView = mainUpView;
  }

  @Override public CollectContent findEntity(List<CollectContent> collectContents, Integer pos) {
    // Returns null for a null list, a null position, an empty list or a position outside
    // 0..size-1. For example, with 3 entries, pos 3 yields null, and setup then hides that slot.
    return collectContents == null || pos == null || collectContents.size() <= 0 || pos < 0 || pos >= collectContents.size()
               ? null : collectContents.get(pos);
  }

  @Override protected void onChildFocusEnter(View child, CollectContent collectContent, Dir direction) {
    // The child is raised first and the frame view after it, so the frame is drawn above the
    // raised item rather than under it.
    child.bringToFront();
    mMainUpView.bringToFront();
    View watchContainer = child.findViewById(R.id.watch_container);
    // The frame scales the whole child by 1.1 and is also given the inner watch container of that
    // child.
    mMainUpView.setFocusScaleView(child, watchContainer, 1.1f);
  }

  @Override protected void onChildFocusLost(View child, Dir direction) { mMainUpView.setUnFocusView(child); }

  @Override protected void onChildFocusClicked(View child, CollectContent collectContent) {
    // A focused slot left empty by a refresh (a collection removed meanwhile) is ignored.
    if (collectContent != null) {
      ActivityIntentUtil.getInstance().startDetailActivity(mActivity, collectContent.elementId, collectContent.elementType,
                                                            collectContent.name, collectContent.poster);
    }
  }

  @Override public void setup(View item, CollectContent data) {
    super.setup(item, data);
    if (data != null) {
      item.setVisibility(View.VISIBLE);
      // Only slots holding an entry are made focusable here; a null entry only hides the slot.
      getFocusable(item).setCanSetFocus(true);
      ShapedImageView mImageView = (ShapedImageView) item.findViewById(R.id.image);
      TextView mRecordEndTime = (TextView) item.findViewById(R.id.record_end_time);
      TextView mTitle = (TextView) item.findViewById(R.id.title);
      GlideUtil.loadImage(data.poster, mActivity, mImageView, 2);
      // Every collection entry hides the divider and the end-time text, so only the poster and the
      // title are shown.
      item.findViewById(R.id.watch_divide).setVisibility(View.GONE);
      mRecordEndTime.setVisibility(View.GONE);
      mTitle.setText(data.name);
    } else {
      // INVISIBLE rather than GONE keeps the empty slot's space, so the other slots in the grid do
      // not shift.
      item.setVisibility(View.INVISIBLE);
    }
  }
}
