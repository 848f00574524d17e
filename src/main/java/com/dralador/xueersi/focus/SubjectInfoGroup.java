/*
 * Lists the entries of a special as a paged group of text cells in the subject info activity. The
 * shared frame follows the focused cell at 1.03f. A click on a cell that has an entry asks the
 * activity to play that entry's video. Cells with no entry are hidden but keep their space.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.SpecialInfo;
import com.dralador.xueersi.ui.SubjectInfoActivity;

import java.util.List;

public class SubjectInfoGroup extends PagedFocusGroup<List<SpecialInfo>, SpecialInfo, View> {

    private SubjectInfoActivity mActivity;
    private MainUpView mMainUpView;
    public SubjectInfoGroup(View[][] groups, SubjectInfoActivity activity, MainUpView mainUpView) {
        super(Dir.S, groups);
        this.mActivity = activity;
        this.mMainUpView = mainUpView;
    }

    @Override
    protected void onChildFocusEnter(View childView, SpecialInfo entity, Dir fromDir) {
        childView.bringToFront();
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(childView, 1.03f);
    }

    @Override
    protected void onChildFocusLost(View childView, Dir toDir) {
        mMainUpView.setUnFocusView(childView);
    }

    @Override
    public SpecialInfo findEntity(List<SpecialInfo> entitySource, Integer gravity) {
        // Follows the same bounds rule as the other paged groups here: null for a null or empty
        // list, a null gravity, or a gravity outside 0..size-1.
        return (entitySource != null && entitySource.size() > 0 && gravity != null && gravity >= 0 && gravity < entitySource.size()) ? entitySource.get(gravity) : null;
    }


    @Override
    protected void onChildFocusClicked(View v, SpecialInfo entity) {
        if(entity != null) {
            mActivity.playVideoSpecial(entity);
        }
    }

    @Override
    public void setup(View view, SpecialInfo entity){
        if(entity!= null) {
            view.setVisibility(View.VISIBLE);
            // Only filled cells are made focusable; hidden cells get no focus setup here.
            getFocusable(view).setCanSetFocus(true);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(entity.name);
        }else {
            view.setVisibility(View.INVISIBLE);
        }

    }
}
