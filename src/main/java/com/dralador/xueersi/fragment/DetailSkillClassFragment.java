/*
 * Builds one row of skill-class item views inside mainLinear, one view per Program, and hands the
 * views and the data to a DetailSkillClassFragmentCategory focus group. setMainUpView must be
 * called before initData because it creates that group. setChildrenMeasuredSize, if used, must
 * also come before initData, since item sizes are read while the views are built. initData
 * rebuilds the row, registers it as a single-row group, supplies the data and then hides the
 * MainUpView.
 */
package com.dralador.xueersi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.ui.focus.Focusable;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainLinearLayout;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.focus.DetailSkillClassFragmentCategory;

import java.util.List;

/**
 * 类描 述：课程技能训练课
 */

public class DetailSkillClassFragment extends AbsHomeFragment<List<Program>> {


    @BindView(R.id.main_linear)
    MainLinearLayout mainLinear;

    private MainUpView mMainUpView;

    private DetailSkillClassFragmentCategory mSkillClassCategory;

    private View[] mSkillClassViews;

    /*******单个item的宽高********/
    private int mWidth = 0;
    private int mHeight = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skill_class, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void initData(List<Program> data) {
        // Null or empty data changes nothing, so any earlier row stays in place.
        if (data != null && data.size() > 0) {
            initSkillClassView(data.size());
            mSkillClassCategory.setGroup(new View[][]{
                    mSkillClassViews
            });
            mSkillClassCategory.setData(data);
            mMainUpView.setVisibility(View.GONE);

        }
    }

    @Override
    public Focusable getFocusableObject() {
        return mSkillClassCategory;
    }

    /**
     * setData 之前调用
     */
    private void initSkillClassView(int size) {
        // Clearing first lets a later initData replace the row rather than append to it.
        mainLinear.removeAllViews();
        mSkillClassViews = new View[size];
        for (int i = 0; i < size; i++) {
            mSkillClassViews[i] = getSkillClassView(i);
            mainLinear.addView(mSkillClassViews[i]);

            // Ties slot index i to its view in the focus group, in the same order the views appear
            // in the row.
            mSkillClassCategory.map(i, mSkillClassViews[i]);
        }
    }

    private View getSkillClassView(int i) {
        View skillClassView = LayoutInflater.from(getActivity()).inflate(R.layout.item_skill_class, mainLinear, false);

        int measureWidth = mWidth == 0 ? getResources().getDimensionPixelOffset(R.dimen.x437) : mWidth;
        int measureHeight = mHeight == 0 ? getResources().getDimensionPixelOffset(R.dimen.y270) : mHeight;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(measureWidth, measureHeight);

        // The first item has no margin and each later item gets a left margin of x20, so gaps
        // appear only between items.
        if (i == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.x20), 0, 0, 0);
        }
        skillClassView.setLayoutParams(layoutParams);
        return skillClassView;
    }


    public void setChildrenMeasuredSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void setMainUpView(MainUpView mainUpView) {
        mMainUpView = mainUpView;
        // The focus group is recreated on every call and holds this fragment and the given
        // MainUpView.
        mSkillClassCategory = new DetailSkillClassFragmentCategory(this, mMainUpView);
    }
}
