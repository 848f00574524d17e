/*
 * Handles focus for the ad area of the recommend fragment through the delegated group: entering a
 * child frames it with the shared MainUpView at scale 1.0, leaving removes the frame, and a click
 * is passed to the fragment's ad handler after the base click handling.
 */
package com.dralador.xueersi.focus;

import android.view.View;

import com.dralador.common.ui.focus.DelegatedFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.fragment.RecommendFragment;

public class RecommendAdsGroup extends DelegatedFocusGroup {

    private MainUpView mMainUpView;
    private RecommendFragment mFragment;

    public RecommendAdsGroup(RecommendFragment fragment, MainUpView mainUpView) {
        mFragment = fragment;
        mMainUpView = mainUpView;
    }

    @Override
    protected void onChildFocusEnter(View child, Dir dir) {
        super.onChildFocusEnter(child, dir);
        mMainUpView.setFocusView(child, 1.0f);
    }

    @Override
    protected void onChildFocusLost(View child, Dir dir) {
        super.onChildFocusLost(child, dir);
        mMainUpView.setUnFocusView(child);
        // Only an exit in Dir.W hides the shared frame; other directions leave it visible for the
        // next framed view.
        if (dir == Dir.W) {
            mMainUpView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onChildFocusClicked(View child) {
        super.onChildFocusClicked(child);
        mFragment.onClickAds();
    }

}
