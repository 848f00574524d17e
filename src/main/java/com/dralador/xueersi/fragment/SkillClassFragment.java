/*
 * Lays out one card per Program in a single horizontal row and wires the cards into a
 * SkillClassFragmentCategory focus group. setMainUpView must be called before initData, because it
 * creates the focus group that initData and getFocusableObject use. initData rebuilds the cards,
 * hands the group one row holding them, and then passes it the programs. If
 * setChildrenMeasuredSize is called first, its sizes override the default card size.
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
import com.dralador.xueersi.focus.SkillClassFragmentCategory;

import java.util.List;

public class SkillClassFragment extends AbsHomeFragment<List<Program>> {
    private MainUpView mMainUpView;
    @BindView(R.id.main_linear)
    MainLinearLayout mainLinear;
    private SkillClassFragmentCategory mSkillClassCategory;

    private View[] mSkillClassViews;
    /**
     * Zero means no size was set, and the dimension resources are used instead.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skill_class, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void initData(List<Program> programs) {
        initSkillClassView(programs.size());
        // A one-row grid, so all cards sit in a single row.
        mSkillClassCategory.setGroup(new View[][]{mSkillClassViews});
        mSkillClassCategory.setData(programs);
    }

    @Override
    public Focusable getFocusableObject() {
        return mSkillClassCategory;
    }

    private void initSkillClassView(int size) {
        mSkillClassViews = new View[size];
        // Cleared first so that calling initData again replaces the cards instead of adding more;
        // an empty list leaves the row with no cards.
        mainLinear.removeAllViews();
        for (int i = 0; i < size; i++) {
            mSkillClassViews[i] = getSkillClassView(i);
            mainLinear.addView(mSkillClassViews[i]);
            mSkillClassCategory.map(i, mSkillClassViews[i]);
        }
    }

    private View getSkillClassView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_skill_class, mainLinear, false);
        // Each dimension falls back on its own, so width 0 with height 300 gives the default width
        // and a height of 300 pixels.
        int width = mWidth == 0 ? getResources().getDimensionPixelOffset(R.dimen.x360) : mWidth;
        int height = mHeight == 0 ? getResources().getDimensionPixelOffset(R.dimen.y270) : mHeight;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // Only the first card has no left margin; three programs, for example, give left margins
        // of 0, x73 and x73, so only the gaps between cards are spaced.
        if (position == 0) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.x73), 0, 0, 0);
        }
        view.setLayoutParams(lp);

        return view;
    }

    public void setChildrenMeasuredSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public void setMainUpView(MainUpView mainUpView) {
        this.mMainUpView = mainUpView;
        mSkillClassCategory = new SkillClassFragmentCategory(this, mMainUpView);
    }
}
