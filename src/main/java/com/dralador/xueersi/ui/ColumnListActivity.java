/*
 * Screen that shows a column's categories in nine slots and the chosen category's items in a paged
 * three-by-three grid. onCreate binds the views and builds both focus groups under one root group
 * that holds them side by side. It then requests the categories for the id passed in the intent.
 * loadCategoryData gives the grid a page data source for the chosen category. That source fetches
 * pages of nine items and sets the up and down arrow images from the current page. setFocusChang
 * forwards a direction to the root group.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.RecommendCategory;
import com.dralador.xueersi.data.model.RecommendCategoryList;
import com.dralador.xueersi.data.model.RecommendInfo;
import com.dralador.xueersi.data.model.RecommendInfoList;
import com.dralador.xueersi.focus.ColumnListCategoryGroup;
import com.dralador.xueersi.focus.ColumnListInfoGroup;
import com.dralador.xueersi.util.MediaPlayerFactory;

import java.util.ArrayList;
import java.util.List;

public class ColumnListActivity extends BaseActivity {

    @BindView(R.id.arrow_up)
    ImageView arrowUp;
    @BindView(R.id.arrow_down)
    ImageView arrowDown;
    @BindView(R.id.recommend_one)
    RelativeLayout mRecommendOne;
    @BindView(R.id.recommend_two)
    RelativeLayout mRecommendTwo;
    @BindView(R.id.recommend_three)
    RelativeLayout mRecommendThree;
    @BindView(R.id.recommend_four)
    RelativeLayout mRecommendFour;
    @BindView(R.id.recommend_five)
    RelativeLayout mRecommendFive;
    @BindView(R.id.recommend_six)
    RelativeLayout mRecommendSix;
    @BindView(R.id.recommend_seven)
    RelativeLayout mRecommendSeven;
    @BindView(R.id.recommend_eight)
    RelativeLayout mRecommendEight;
    @BindView(R.id.recommend_nine)
    RelativeLayout mRecommendNine;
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
     * Category slots in order; initView links index i to mViews[i].
     */
    private View[] mViews = new View[9];
    private ColumnListCategoryGroup mColumnListCategoryGroup;
    private ColumnListInfoGroup mColumnListInfoGroup;
    /**
     * Category whose items the grid currently shows. loadCategoryData compares against it by
     * reference to skip reloading the same object.
     */
    private RecommendCategory mSelectCategory;
    /**
     * Items per page, equal to the nine cells of the grid.
     */
    private int mPageSize = 9; // 每页数量

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind: the base setContentView builds the view tree that the
        // bindings search, and initView then uses the bound fields.
        setContentView(R.layout.activity_column_list);
        ButterKnife.bind(this);
        initView();
        initData();
        TrackerLoader.userPageAccess(this, "COLUMN_LIST");
    }

    private void initView() {
        mViews[0] = mRecommendOne;
        mViews[1] = mRecommendTwo;
        mViews[2] = mRecommendThree;
        mViews[3] = mRecommendFour;
        mViews[4] = mRecommendFive;
        mViews[5] = mRecommendSix;
        mViews[6] = mRecommendSeven;
        mViews[7] = mRecommendEight;
        mViews[8] = mRecommendNine;
        mColumnListCategoryGroup = new ColumnListCategoryGroup(this);
        mColumnListCategoryGroup.setTransposeGroup(new View[][]{mViews});
        // The category group links index i to the slot view mViews[i].
        for (int i = 0; i < mViews.length; i++) {            //映射
            mColumnListCategoryGroup.map(i, mViews[i]);
        }
        mColumnListCategoryGroup.setData(new RecommendCategoryList()); //设置空数据，刷新UI

        // Rows of three cells form the grid, and the map indexes below run row by row: 0 to 2 is
        // the top row and 6 to 8 the bottom row.
        mColumnListInfoGroup = new ColumnListInfoGroup(new View[][]{{mCustomOne, mCustomTwo, mCustomThree}, {mCustomFour, mCustomFive, mCustomSix},
                {mCustomSeven, mCustomEight, mCustomNine}}, this, mMainUpView);
        mColumnListInfoGroup.map(0, mCustomOne);
        mColumnListInfoGroup.map(1, mCustomTwo);
        mColumnListInfoGroup.map(2, mCustomThree);
        mColumnListInfoGroup.map(3, mCustomFour);
        mColumnListInfoGroup.map(4, mCustomFive);
        mColumnListInfoGroup.map(5, mCustomSix);
        mColumnListInfoGroup.map(6, mCustomSeven);
        mColumnListInfoGroup.map(7, mCustomEight);
        mColumnListInfoGroup.map(8, mCustomNine);
        // One row holding the category group first and the item group second, so the root group
        // keeps them side by side.
        SimpleFocusGroup simpleFocusGroup=new SimpleFocusGroup(new Focusable[][]{{mColumnListCategoryGroup, mColumnListInfoGroup}});
        setRootFocusGroup(simpleFocusGroup);

    }

    private void initData() {
        MediaPlayerFactory.release();
        // A missing id extra gives 0, and that 0 is still sent to the loader.
        int id = getIntent().getIntExtra("id",0);
        DataLoader dataLoader = new DataLoader(this);
        dataLoader.threeClassification(id, new AsyncDataLoadListener<RecommendCategoryList>() {
            @Override
            public void onDataLoaded(RecommendCategoryList bean) {
                // A null response, a null list and an empty list all show the same no-data toast
                // and leave in place the empty category data set in initView.
                if (bean == null || bean.list == null || bean.list.size() <= 0) {
                    showErrorCode(getResources().getString(R.string.error_tips_data_null));
                    return;
                } else {
                    mColumnListCategoryGroup.setData(bean);
                }
            }
        });
    }

    /**
     * Moves focus as a D-pad press would. The root group must already be set, and initView sets it
     * during onCreate.
     */
    public void setFocusChang(Dir dir) {
        getRootFocusGroup().onFocusChange(dir);
    }

    public void loadCategoryData(final RecommendCategory entity) {
        // Reference equality: asking again for the current category object does nothing, so its
        // pages are not fetched again. A different object with the same id still reloads.
        if (mSelectCategory != null && mSelectCategory == entity) {
            return;
        }
        mSelectCategory = entity;
        // The data source captures this one loader and reuses it for every page it fetches.
        final DataLoader dataLoader = new DataLoader(this);
        //设置PageDataSource
        mColumnListInfoGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<RecommendInfo>>() {
            @Override
            public void getPageImpl(int page, final AsyncDataLoadListener<List<RecommendInfo>> listener) {
                // Each request asks for mPageSize items of this category; the page number comes
                // from the paging data source.
                dataLoader.classificationContent(entity.id, page, mPageSize, new AsyncDataLoadListener<RecommendInfoList>() {
                    @Override
                    public void onDataLoaded(RecommendInfoList bean) {
                        // The response's pageNum is stored as the page count before the list is
                        // handed on, and getPageCountFromBean reads that stored value.
                        mPageCount = bean.pageNum;
                        // A null list is replaced with an empty one, so the listener always
                        // receives a list.
                        if (bean.list == null) {
                            bean.list = new ArrayList<RecommendInfo>();
                        }
                        listener.onDataLoaded(bean.list);
                    }
                });
            }

            @Override
            public int getPageCountFromBean(List<RecommendInfo> bean) {
                // A pressed arrow marks a direction in which another page exists. Example with 3
                // pages: page 1 gives up normal and down pressed, page 2 both pressed, page 3 up
                // pressed and down normal. With 1 page, both arrows are normal.
                if (mPageCount == 1) {
                    arrowUp.setImageResource(R.drawable.arrow_up_normal);
                    arrowDown.setImageResource(R.drawable.arrow_down_normal);
                } else if (mPage == 1) {
                    arrowUp.setImageResource(R.drawable.arrow_up_normal);
                    arrowDown.setImageResource(R.drawable.arrow_down_pressed);
                } else if (mPage == mPageCount) {
                    arrowUp.setImageResource(R.drawable.arrow_up_pressed);
                    arrowDown.setImageResource(R.drawable.arrow_down_normal);
                } else {
                    arrowUp.setImageResource(R.drawable.arrow_up_pressed);
                    arrowDown.setImageResource(R.drawable.arrow_down_pressed);
                }
                // The item list passed in is not used; the count comes from the stored page
                // number.
                return mPageCount;
            }
        }, 1);
    }
}
