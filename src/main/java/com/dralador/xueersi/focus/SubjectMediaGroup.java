/*
 * Focus group for the autoplay bar: when focus enters or leaves a child, it moves the shared
 * MainUpView highlight onto or off that child. A click on a child calls the activity's
 * screenBigMedia.
 */
package com.dralador.xueersi.focus;

import android.view.View;

import com.dralador.common.ui.focus.DelegatedFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.ui.SubjectInfoActivity;

/**
 * 自动播放栏组件
 */

public class SubjectMediaGroup extends DelegatedFocusGroup {

    private SubjectInfoActivity mActivity;

    private MainUpView mMainUpView;

    public SubjectMediaGroup(SubjectInfoActivity activity, MainUpView mainUpView) {
        this.mActivity = activity;
        this.mMainUpView = mainUpView;
    }

    @Override
    protected void onChildFocusEnter(View child, Dir focusSource) {
        super.onChildFocusEnter(child, focusSource);
        // Each override runs the superclass handler first and then updates the highlight, passing
        // a factor of 1f to MainUpView.
        mMainUpView.setFocusView(child, 1f);
    }

    @Override
    protected void onChildFocusLost(View child, Dir focusTarget) {
        super.onChildFocusLost(child, focusTarget);
        mMainUpView.setUnFocusView(child);
    }

    @Override
    protected void onChildFocusClicked(View child) {
        super.onChildFocusClicked(child);
        mActivity.screenBigMedia();
    }
}
