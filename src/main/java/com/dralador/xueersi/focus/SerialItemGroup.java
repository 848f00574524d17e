/*
 * Fills a paged grid of program-series cards with a poster, a title and an optional corner badge,
 * and tracks focus with the shared frame. Cells with no series are hidden, and only cells that
 * receive a series are made focusable. Clicks on cells that have a series are forwarded to the
 * selecting activity.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.ProgramSeries;
import com.dralador.xueersi.ui.SerialSelectActivity;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class SerialItemGroup extends PagedFocusGroup<List<ProgramSeries>, ProgramSeries, View> {

    private SerialSelectActivity mActivity;
    private MainUpView mMainUpView;
    /**
     * Cleared by the first setData call that delivers at least one series. A null or empty list
     * leaves it set, so a later load can still trigger the one-time focus shift east.
     */
    private boolean isFirstIn = true;

    public SerialItemGroup(View[][] views, SerialSelectActivity activity, MainUpView mainUpView) {
        super(Dir.S, views);
        mActivity = activity;
        mMainUpView = mainUpView;
    }


    @Override
    public ProgramSeries findEntity(List<ProgramSeries> entitySource, Integer gravity) {
        // Returns the series at gravity only when the list is non-null and non-empty and gravity
        // lies within 0..size-1; otherwise it returns null.
        return (entitySource != null) && (gravity != null) && (entitySource.size() > 0) && (gravity >= 0) && (gravity < entitySource.size()) ? entitySource.get(gravity) : null;
    }

    @Override
    protected void onChildFocusEnter(View childView, ProgramSeries program, Dir fromDir) {
        childView.bringToFront();
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(childView, 1.05f);
        TextView name = (TextView) childView.findViewById(R.id.title);
        // The selected state set on the title here is cleared in onChildFocusLost. TextView
        // selection is what lets a marquee title scroll when the view is configured for it.
        name.setSelected(true);
    }

    @Override
    protected void onChildFocusLost(View childView, Dir toDir) {
        mMainUpView.setUnFocusView(childView);
        TextView name = (TextView) childView.findViewById(R.id.title);
        name.setSelected(false);

    }

    @Override
    protected void onChildFocusClicked(View v, ProgramSeries series) {
        if (series != null) {
            mActivity.onClickProgramSeries(series);
        }
    }

    @Override
    public void setup(View view, ProgramSeries entity) {
        if (entity != null) {
            view.setVisibility(View.VISIBLE);
            getFocusable(view).setCanSetFocus(true);
            ImageView img = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.title);
            ShapedImageView corner = (ShapedImageView) view.findViewById(R.id.corner);
            GlideUtil.loadImage(entity.poster, mActivity, img, 3);
            name.setText(entity.name);
            // A series with no corner object hides the badge view, so a badge from an earlier
            // binding of this same view does not stay visible.
            if (entity.corner == null) {
                corner.setVisibility(View.INVISIBLE);
            } else {
                corner.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(entity.corner.imgPath, mActivity, corner, 2);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setData(List<ProgramSeries> entitySource) {
        super.setData(entitySource);
        if(isFirstIn && entitySource != null && entitySource.size() > 0){
            isFirstIn = false;
            // Runs only once per instance, after the base class has received the first non-empty
            // data.
            mActivity.setFocusChang(Dir.E);
        }
    }
}
