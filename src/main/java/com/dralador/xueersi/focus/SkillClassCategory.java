/*
 * A focus group for category views on the main activity that ties the group's logical focus to
 * real Android view focus. Entering a child makes it focusable and requests focus before the frame
 * moves onto it at 1.1f. Leaving clears that focus and makes the child unfocusable again. Clicks
 * go only to the base handler.
 */
package com.dralador.xueersi.focus;

import android.view.View;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.commonview.MainUpView;

import java.util.List;

public class SkillClassCategory extends BeanFocusGroup<List<String>, Integer, Integer, View> {

    private MainActivity mActivity;
    private MainUpView mMainUpView;

    public SkillClassCategory(MainActivity activity, MainUpView mainUpView) {
        this.mActivity = activity;
        this.mMainUpView = mainUpView;
    }

    @Override
    public Integer findEntity(List<String> entitySource, Integer gravity) {
        // The entity is the gravity itself; the string list is never read.
        return gravity;
    }

    @Override
    protected void onChildFocusEnter(View childView, Integer gravity, Dir fromDir) {
        childView.setFocusable(true);
        childView.requestFocus();
        childView.requestLayout();
        childView.bringToFront();
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(childView, 1.1f);
    }

    @Override
    protected void onChildFocusLost(View childView, Integer gravity, Dir toDir) {
        childView.clearFocus();
        // Undoes the focusable flag set in onChildFocusEnter, so only the entered child stays
        // focusable at any time.
        childView.setFocusable(false);
        mMainUpView.setUnFocusView(childView);
    }


    @Override
    protected void onChildFocusClicked(View v, Integer childGravity) {
        super.onChildFocusClicked(v, childGravity);

    }

    @Override
    public void setup(View view, Integer gravity) {
        super.setup(view, gravity);
        getFocusable(view).setCanSetFocus(true);
    }


}
