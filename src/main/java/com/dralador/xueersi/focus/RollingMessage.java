/*
 * Forwards the focus events of a delegated focus group to the shared MainUpView. Entering a child
 * points the frame at that child; leaving clears it, and also hides the frame when focus moves
 * north. A click on the group calls the activity's ad handler.
 */
package com.dralador.xueersi.focus;

import android.view.View;

import com.dralador.common.ui.focus.DelegatedFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.commonview.MainUpView;

public class RollingMessage extends DelegatedFocusGroup {

    private MainActivity mActivity;
    private MainUpView mMainUpView;

    public RollingMessage(MainActivity activity, MainUpView mainUpView) {
        mActivity = activity;
        mMainUpView = mainUpView;
    }

    @Override
    protected void onChildFocusEnter(View v, Dir d) {
        super.onChildFocusEnter(v, d);
        mMainUpView.setFocusView(v, 1f);
    }

    @Override
    protected void onChildFocusLost(View v, Dir d) {
        super.onChildFocusLost(v, d);
        mMainUpView.setUnFocusView(v);
        // Only a northward exit hides the whole frame view; other directions just detach it from
        // the child.
        if (d == Dir.N) {
            mMainUpView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFocusClicked() {
        super.onFocusClicked();
        mActivity.onClickAds();
    }
}
