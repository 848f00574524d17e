/*
 * Shows special-item icons and titles on the main activity and moves the shared frame onto the
 * focused icon at 1.2f. A click opens a recommend screen or a subject screen, depending on the
 * item's page type. Leaving a child southward also sets the frame GONE. setData keeps the most
 * recent non-empty list in list.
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
import com.dralador.xueersi.data.model.SpecialItem;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class SpecialCategory extends BeanFocusGroup<List<SpecialItem>, Integer, SpecialItem, View> {

    private MainActivity mActivity;
    private MainUpView mMainUpView;
    private List<SpecialItem> list;


    public SpecialCategory(MainActivity activity, MainUpView mainUpView) {
        this.mActivity = activity;
        this.mMainUpView = mainUpView;
    }


    @Override
    public SpecialItem findEntity(List<SpecialItem> entitySource, Integer gravity) {
        // With three items, gravity 0 to 2 returns an item, and any gravity of 3 or more, or below
        // 0, returns null.
        return (entitySource != null && entitySource.size() > 0 && gravity >= 0 && gravity < entitySource.size()) ? entitySource.get(gravity) : null;
    }


    @Override
    protected void onChildFocusEnter(View childView, SpecialItem entity, Dir fromDir) {
        childView.bringToFront();
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(childView, 1.2f);

    }


    @Override
    protected void onChildFocusLost(View childView, SpecialItem entity, Dir toDir) {
        mMainUpView.setUnFocusView(childView);
        if (Dir.S == toDir) {
            mMainUpView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onChildFocusClicked(View v, SpecialItem entity) {
        if (entity != null) {
            // Screen type 1 is set whenever the item is non-null, even when its page type matches
            // neither branch below.
            mActivity.setScreenType(1);
            if (entity.getPageType() == SpecialItem.PageType.RECOMMEND) {
                ActivityIntentUtil.getInstance().startRecommendActivity(mActivity, entity.id, entity.title);
            } else if (entity.getPageType() == SpecialItem.PageType.SUBJECT) {
                ActivityIntentUtil.getInstance().startSubjectActivity(mActivity, entity.id);
            }

        }
    }

    @Override
    public void setup(View view, SpecialItem entity) {
        // A null item leaves the view as it was: it is not made focusable here, and its old image
        // and title remain.
        if (entity != null) {
            getFocusable(view).setCanSetFocus(true);
            ShapedImageView img = (ShapedImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.title);
            GlideUtil.loadImage(entity.iconImg, mActivity, img);
            name.setText(entity.title);
        }

    }

    @Override
    public void setData(List<SpecialItem> entitySource) {
        super.setData(entitySource);
        // Null or empty lists keep the previous list, so list holds only the most recent non-empty
        // data.
        if (entitySource != null && entitySource.size() > 0) {
            list = entitySource;
        }
    }


}
