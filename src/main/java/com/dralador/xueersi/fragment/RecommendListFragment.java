/*
 * Shows one recommendation category as pages of up to nine items in a three-by-three grid, moved
 * through by a RecommendListGroup focus group. onCreateView inflates the layout, binds the views
 * and builds the group, so it must run before initData, which uses that group. initData installs a
 * cached page source that asks DataLoader for one page at a time and records the total page count.
 * It also updates the up/down arrow images and the visibility of the arrow bar.
 */
package com.dralador.xueersi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.model.RecommendCategory;
import com.dralador.xueersi.data.model.RecommendInfo;
import com.dralador.xueersi.data.model.RecommendInfoList;
import com.dralador.xueersi.focus.RecommendListGroup;
import com.dralador.xueersi.ui.BaseActivity;
import com.dralador.xueersi.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class RecommendListFragment extends AbsHomeFragment<RecommendCategory> {

    @BindView(R.id.arrow_up)
    ImageView arrowUp;
    @BindView(R.id.arrow_down)
    ImageView arrowDown;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;

    @BindView(R.id.custom_one)
    RelativeLayout mCustomOne;
    @BindView(R.id.custom_two)
    RelativeLayout mCustomTwo;
    @BindView(R.id.custom_three)
    RelativeLayout mCustomThree;
    @BindView(R.id.custom_four)
    RelativeLayout mCustomFour;
    @BindView(R.id.custom_five)
    RelativeLayout mCustomFive;
    @BindView(R.id.custom_six)
    RelativeLayout mCustomSix;
    @BindView(R.id.custom_seven)
    RelativeLayout mCustomSeven;
    @BindView(R.id.custom_eight)
    RelativeLayout mCustomEight;
    @BindView(R.id.custom_nine)
    RelativeLayout mCustomNine;
    /**
     * Container of both arrows; it is hidden when the first page comes back empty.
     */
    @BindView(R.id.item_arrow_up_down)
    LinearLayout itemArrowUpDown;


    private RecommendListGroup mRecommendListGroup;
    /**
     * Items requested per page; this matches the nine grid cells mapped in initFocus.
     */
    private int mPageSize = 9;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_list, container, false);
        ButterKnife.bind(this, view);

        initFocus();
        return view;
    }

    private void initFocus() {
        // Rows of the array are the grid's rows, so cell (row, column) gets index row*3+column in
        // the map calls below; for example mCustomSix is row 1, column 2, index 5.
        mRecommendListGroup = new RecommendListGroup(
                new View[][]{{mCustomOne, mCustomTwo, mCustomThree}, {mCustomFour, mCustomFive, mCustomSix},
                        {mCustomSeven, mCustomEight, mCustomNine}},
                RecommendListFragment.this, mMainUpView);

        // Each position in a page's list is tied to one cell, in reading order from 0 at top-left
        // to 8 at bottom-right.
        mRecommendListGroup.map(0, mCustomOne);
        mRecommendListGroup.map(1, mCustomTwo);
        mRecommendListGroup.map(2, mCustomThree);
        mRecommendListGroup.map(3, mCustomFour);
        mRecommendListGroup.map(4, mCustomFive);
        mRecommendListGroup.map(5, mCustomSix);
        mRecommendListGroup.map(6, mCustomSeven);
        mRecommendListGroup.map(7, mCustomEight);
        mRecommendListGroup.map(8, mCustomNine);
    }


    @Override
    public void initData(final RecommendCategory category) {
        // 获取数据
        DataLoader dataLoader = new DataLoader((BaseActivity) getActivity());

        mRecommendListGroup.setPageDataSource(new PagedFocusGroup
                .CachedPageDataSource<List<RecommendInfo>>() {

            @Override
            public void getPageImpl(int page, final AsyncDataLoadListener<List<RecommendInfo>>
                    loader) {
                // Requests one page of this category's items, mPageSize at a time, for the page
                // number the focus group asks for.
                dataLoader.classificationContent(category.id, page, mPageSize,
                        new AsyncDataLoadListener<RecommendInfoList>() {
                            @Override
                            public void onDataLoaded(RecommendInfoList infoList) {
                                // Stored before the list is passed on, so a page count read while
                                // the group handles this page reflects this response.
                                mPageCount = infoList.pageNum;
                                // A missing list becomes an empty one, so neither the loader nor
                                // the size check below sees null.
                                if (infoList.list == null) {
                                    infoList.list = new ArrayList<>();
                                }
                                loader.onDataLoaded(infoList.list);
                                // Only an empty first page hides the arrow bar; an empty later
                                // page still shows it.
                                if (page == 1 && infoList.list.size() <= 0) {
                                    itemArrowUpDown.setVisibility(View.GONE);
                                } else {
                                    itemArrowUpDown.setVisibility(View.VISIBLE);
                                }
                            }
                        });

            }

            @Override
            public int getPageCountFromBean(List<RecommendInfo> bean) {
                // With a single page, both arrows show the normal image. With several pages, the
                // pressed image marks each direction in which another page exists. For mPageCount
                // 3, page 1 gives up normal and down pressed, page 3 gives up pressed and down
                // normal, and page 2 gives both pressed.
                if (mPageCount == 1) {
                    arrowUp.setImageResource(R.drawable.arrow_up_normal);
                    arrowDown.setImageResource(R.drawable.arrow_down_normal);
                } else {
                    if (mPage == 1) {
                        arrowUp.setImageResource(R.drawable.arrow_up_normal);
                        arrowDown.setImageResource(R.drawable.arrow_down_pressed);
                    } else if (mPage == mPageCount) {
                        arrowUp.setImageResource(R.drawable.arrow_up_pressed);
                        arrowDown.setImageResource(R.drawable.arrow_down_normal);
                    } else {
                        arrowUp.setImageResource(R.drawable.arrow_up_pressed);
                        arrowDown.setImageResource(R.drawable.arrow_down_pressed);
                    }
                }
                // The count comes from the last response, not from bean.
                return mPageCount;
            }
        }, 1);
    }

    @Override
    public Focusable getFocusableObject() {
        return mRecommendListGroup;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only logs the change after the superclass has handled it.
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged---------------RecommendListFragment=" + hidden);
    }
}
