/*
 * Shows a paged grid of program search results and moves a focus frame over them. The constructor
 * passes the view grid to the base group in transposed form. setup fills each cell from a program,
 * or hides the cell when no program is given. Focus enter and lost switch between a visible
 * underline and a selected title, and a click opens the detail screen for the cell's program.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.ui.BaseActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;

import java.util.List;

public class SearchResultGroup extends PagedFocusGroup<List<Program>, Program, View> {

    private BaseActivity mActivity;
    private MainUpView mMainUpView;

    public SearchResultGroup(View[][] groups, BaseActivity activity, MainUpView mainUpView) {
        super(Dir.S);
        this.mActivity = activity;
        // Unlike the other paged groups here, the grid goes through setTransposeGroup and not
        // through the base constructor.
        setTransposeGroup(groups);
        this.mMainUpView = mainUpView;
    }

    @Override
    public Program findEntity(List<Program> entitySource, Integer gravity) {
        // Bounds-checked lookup: with five results, gravity 4 returns the fifth program, while
        // gravity 5, a negative gravity or null returns null.
        return (entitySource != null && entitySource.size() > 0 && gravity != null && gravity >= 0 && gravity < entitySource.size()) ? entitySource.get(gravity) : null;
    }

    @Override
    protected void onChildFocusEnter(View childView, Program program, Dir fromDir) {
        super.onChildFocusEnter(childView, program, fromDir);
        childView.bringToFront();
        TextView title = (TextView) childView.findViewById(R.id.title);
        View line = childView.findViewById(R.id.line);
        // The underline is hidden while the cell has focus and shown again in onChildFocusLost, so
        // the two methods must change together.
        line.setVisibility(View.INVISIBLE);
        title.setSelected(true);
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(childView, 1.05f);
    }

    @Override
    protected void onChildFocusClicked(View v, Program program) {
        ActivityIntentUtil.getInstance().startDetailActivity(mActivity, program.elementId, program.elementType, program.name, program.poster);

    }

    @Override
    protected void onChildFocusLost(View childView, Program program, Dir toDir) {
        mMainUpView.setUnFocusView(childView);
        TextView title = (TextView) childView.findViewById(R.id.title);
        View line = childView.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        title.setSelected(false);
    }

    @Override
    public void setup(View view, Program program) {
        if (program != null) {
            view.setVisibility(View.VISIBLE);
            getFocusable(view).setCanSetFocus(true);
            TextView name = (TextView) view.findViewById(R.id.title);
            name.setText(program.name);
        } else {
            // The view is hidden but keeps its space, and it is not made focusable in this branch.
            view.setVisibility(View.INVISIBLE);
        }

    }
}
