/*
 * Lays out special campaigns as a paged poster grid in the subject activity and moves the shared
 * frame onto the focused poster. A click opens the campaign's info screen. setup hides cells that
 * have no campaign and makes filled cells focusable. The first setData call that brings at least
 * one campaign asks the activity to move focus east, and isFirstIn limits that to once per
 * instance.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.SpecialCampaign;
import com.dralador.xueersi.ui.SubjectActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class SubjectGroup extends PagedFocusGroup<List<SpecialCampaign>, SpecialCampaign, View> {

    private SubjectActivity mActivity;
    private MainUpView mMainUpView;
    private boolean isFirstIn = true;


    public SubjectGroup(View[][] groups, SubjectActivity activity, MainUpView mainUpView) {
        super(Dir.S, groups);
        this.mActivity = activity;
        this.mMainUpView = mainUpView;
    }

    @Override
    protected void onChildFocusEnter(View childView, SpecialCampaign entity, Dir fromDir) {
        childView.bringToFront();
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(childView, 1.05f);
    }

    @Override
    protected void onChildFocusLost(View childView, Dir toDir) {
        mMainUpView.setUnFocusView(childView);
    }

    @Override
    public SpecialCampaign findEntity(List<SpecialCampaign> entitySource, Integer gravity) {
        // Positional lookup that yields null for a null or empty list, a null gravity, or a
        // gravity outside 0..size-1; for example, gravity 4 on a four-item list returns null.
        return (entitySource != null && entitySource.size() > 0 && gravity != null && gravity >= 0 && gravity < entitySource.size()) ? entitySource.get(gravity) : null;
    }


    @Override
    protected void onChildFocusClicked(View v, SpecialCampaign entity) {
        super.onChildFocusClicked(v, entity);
        // The base click handler runs before the info screen is started with the campaign's id and
        // name.
        ActivityIntentUtil.getInstance().startSubjectInfoActivity(mActivity, entity.id,entity.name);
    }

    @Override
    public void setup(View view, SpecialCampaign entity) {
        if (entity != null) {
            view.setVisibility(View.VISIBLE);
            getFocusable(view).setCanSetFocus(true);
            ImageView img = (ImageView) view.findViewById(R.id.image);
            GlideUtil.loadImage(entity.poster,mActivity,img, 3);
            TextView name = (TextView) view.findViewById(R.id.title);
            name.setText(entity.name);
        } else {
            // INVISIBLE keeps the empty cell's space, so the grid keeps its shape when there are
            // fewer campaigns than cells.
            view.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setData(List<SpecialCampaign> entitySource) {
        super.setData(entitySource);
        if(isFirstIn && entitySource != null && entitySource.size() > 0){
            isFirstIn = false;
            mActivity.setFocusChang(Dir.E);
        }

    }
}
