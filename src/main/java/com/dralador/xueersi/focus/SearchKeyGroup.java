/*
 * Binds search key views as a bean focus group, with the shared frame following the focused key
 * and clicks passed to the search activity as the clicked view. setup runs the base setup first
 * and then makes each child focusable.
 */
package com.dralador.xueersi.focus;

import android.view.View;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.ui.SearchActivity;

import java.util.List;

public class SearchKeyGroup extends BeanFocusGroup<List<String>, Integer, Integer, View> {


    private SearchActivity mActivity;
    private MainUpView mMainUpView;

    public SearchKeyGroup(SearchActivity activity, MainUpView mainUpView) {
        this.mActivity = activity;
        this.mMainUpView = mainUpView;
    }

    @Override
    public Integer findEntity(List<String> entitySource, Integer gravity) {
        // Always returns null, so no string is looked up from the source list by position.
        return null;
    }

    @Override
    protected void onChildFocusEnter(View childView, Integer gravity, Dir fromDir) {
        childView.bringToFront();
        // The frame is raised after the child so it draws above the key that was just brought
        // forward.
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(childView, 1f);
    }

    @Override
    protected void onChildFocusLost(View childView, Integer gravity, Dir toDir) {
        mMainUpView.setUnFocusView(childView);
    }


    @Override
    protected void onChildFocusClicked(View v, Integer childGravity) {
        mActivity.onClickedView(v);
    }

    @Override
    public void setup(View view, Integer gravity) {
        super.setup(view, gravity);
        getFocusable(view).setCanSetFocus(true);
    }
}
