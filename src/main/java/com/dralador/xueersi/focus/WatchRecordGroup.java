/*
 * Paged focus group for the watch-history grid. setup fills each slot View from a
 * WatchRecordProgram and hides a slot that has no record. When focus enters or leaves a slot, the
 * group moves the shared MainUpView highlight and toggles the slot title's selection. A click
 * opens the detail screen for that record, and the first non-empty data set makes the activity
 * shift focus to Dir.E once.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.WatchRecordProgram;
import com.dralador.xueersi.ui.WatchRecordActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

/**
 * 观看的最后一次记录
 */

public class WatchRecordGroup extends PagedFocusGroup<List<WatchRecordProgram>, WatchRecordProgram, View> {


    private WatchRecordActivity mActivity;

    private MainUpView mMainUpView;

    /**
     * Starts true and is cleared on the first non-empty setData, so the focus shift runs at most
     * once for each group instance.
     */
    private boolean isFirstIn = true;


    public WatchRecordGroup(View[][] groups, WatchRecordActivity activity, MainUpView mainUpView) {
        super(Dir.S, groups);//pageScroll 时使用
        this.mActivity = activity;
        this.mMainUpView = mainUpView;
    }

    @Override
    protected void onChildFocusEnter(View item, WatchRecordProgram data, Dir direction) {
        //让当前界面在最上层
        item.bringToFront();
        mMainUpView.bringToFront();

        View container = item.findViewById(R.id.watch_container);

        TextView title = item.findViewById(R.id.title);

        // Selecting the title lets it scroll when its layout ellipsizes it as a marquee;
        // onChildFocusLost deselects it again.
        title.setSelected(true);

        mMainUpView.setFocusScaleView(item, container, 1.1f);
    }

    @Override
    protected void onChildFocusLost(View item, Dir direction) {
        mMainUpView.setUnFocusView(item);

        TextView title = item.findViewById(R.id.title);

        title.setSelected(false);
    }

    @Override
    public WatchRecordProgram findEntity(List<WatchRecordProgram> parentEntity, Integer index) {
        // Returns null for a null list or index, an empty list, or an index outside 0..size-1; for
        // example, index 3 of a 3-item list gives null.
        return (parentEntity != null
                && index != null
                && parentEntity.size() > 0
                && index >= 0
                && index < parentEntity.size())
                ? parentEntity.get(index) : null;
    }

    @Override
    protected void onChildFocusClicked(View item, WatchRecordProgram data) {
        // A focused slot left empty by a refresh has no record; its click is ignored.
        if (data != null) {
            ActivityIntentUtil.getInstance().startDetailActivity(mActivity, data.elementId, data.elementType, data.name, data.poster);
        }
    }

    @Override
    public void setup(View item, WatchRecordProgram watchRecordProgramsBean) {

        if (watchRecordProgramsBean != null) {
            item.setVisibility(View.VISIBLE);
            // Marks the slot as able to take focus whenever a record fills it.
            getFocusable(item).setCanSetFocus(true);

            ShapedImageView image = item.findViewById(R.id.image);
            TextView recordEndTime = item.findViewById(R.id.record_end_time);
            TextView title = item.findViewById(R.id.title);

            // Once the activity is destroyed, the poster load is skipped, but the text fields
            // below are still filled.
            if (!mActivity.isDestroyed()) {
                GlideUtil.loadImage(watchRecordProgramsBean.poster, mActivity, image, 2);
            }

            // playTime is converted from milliseconds to whole minutes by truncation, and 0 is
            // raised to 1: 150000 ms gives 2, and 30000 ms gives 1.
            int minutes = watchRecordProgramsBean.playTime / 1000 / 60 == 0 ? 1 : watchRecordProgramsBean.playTime / 1000 / 60;
            // A record with a positive totalCount shows the serial text built from totalCount and
            // seq; any other record shows the minutes value.
            if (watchRecordProgramsBean.totalCount > 0) {
                recordEndTime.setText(String.format(
                        mActivity.getResources().getString(R.string.record_end_serial),
                        String.valueOf(watchRecordProgramsBean.totalCount),
                        String.valueOf(watchRecordProgramsBean.seq)));
            } else {
                recordEndTime.setText(String.format(
                        mActivity.getResources().getString(R.string.record_end_time),
                        String.valueOf(minutes)));
            }

            title.setText(watchRecordProgramsBean.name);

        } else {
            // INVISIBLE keeps the slot's layout space, so a missing record does not shift the
            // other slots.
            item.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setData(List<WatchRecordProgram> data) {
        super.setData(data);
        if (isFirstIn && data != null && data.size() > 0) {
            isFirstIn = false;
            mActivity.setFocusChang(Dir.E);
        }
    }
}
