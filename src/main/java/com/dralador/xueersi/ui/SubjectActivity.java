/*
 * Shows special campaigns six to a page in a two-by-three grid of tiles that the remote moves
 * focus across. onCreate binds the views, turns off the MainUpView's up-rect drawing and its
 * visible widget, sets the stored background and builds the focus group. It then attaches a paged
 * data source. That source fetches each page from DataLoader and sets the up and down arrow images
 * from the current page and the page count.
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
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.SpecialCampaign;
import com.dralador.xueersi.data.model.SpecialData;
import com.dralador.xueersi.focus.SubjectGroup;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 专题
 */
public class SubjectActivity extends BaseActivity {

    @BindView(R.id.background_image)
    ImageView mBackgroundImage;
    @BindView(R.id.arrow_up)
    ImageView arrowUp;
    @BindView(R.id.arrow_down)
    ImageView arrowDown;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;
    @BindView(R.id.subject_one)
    RelativeLayout mSubjectOne;
    @BindView(R.id.subject_two)
    RelativeLayout mSubjectTwo;
    @BindView(R.id.subject_three)
    RelativeLayout mSubjectThree;
    @BindView(R.id.subject_four)
    RelativeLayout mSubjectFour;
    @BindView(R.id.subject_five)
    RelativeLayout mSubjectFive;
    @BindView(R.id.subject_six)
    RelativeLayout mSubjectSix;

    private DataLoader dataLoader;
    private SubjectGroup mSubjectGroup; //总的focusgroup

    private int mTotalPage = 1;
    /**
     * Sent as the page size with every request; it matches the six tiles that initView maps.
     */
    private int mPageSize = 6;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        // Butter Knife must bind before anything reads the view fields. initView needs the tiles,
        // and initData needs the group that initView creates, so these steps must stay in this
        // order.
        ButterKnife.bind(this);
        mMainUpView.getEffectBridge().setDrawUpRectEnabled(false);
        mMainUpView.getEffectBridge().setVisibleWidget(false);
        setBackgroundImage(SPUtils.getBackgroundUrl(), mBackgroundImage);
        initView();
        //请求数据
        initData();
        //用户采集
        TrackerLoader.userPageAccess(this, "SUBJECT");
        // Makes the same MediaPlayerFactory.release() call that the detail screen uses to drop its
        // player, so a player held from an earlier screen is let go on entry.
        MediaPlayerFactory.release();
    }

    private void initData() {
        dataLoader = new DataLoader(this);

        mSubjectGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<SpecialCampaign>>() {

            @Override
            public void getPageImpl(int page, final AsyncDataLoadListener<List<SpecialCampaign>> listener) {
                // Page numbers start at 1, the start page passed as the last argument to
                // setPageDataSource.
                dataLoader.getSpecialCampaigns(page, mPageSize, new AsyncDataLoadListener<SpecialData>() {
                    @Override
                    public void onDataLoaded(SpecialData data) {
                        // mPageCount is taken from the response before the list is handed on. A
                        // null result is replaced by an empty list, so the listener never receives
                        // null.
                        mPageCount = data.specialCampaigns.pageCount;
                        if (data.specialCampaigns.result == null) {
                            data.specialCampaigns.result = new ArrayList<>();
                        }
                        listener.onDataLoaded(data.specialCampaigns.result);
                    }
                });
            }

            @Override
            public int getPageCountFromBean(List<SpecialCampaign> bean) {
                //设置箭头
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
                return mPageCount;
            }
        }, 1);
    }

    private void initView() {
        // Two rows of three tiles set the layout for moving focus, and map pairs indices 0 to 5
        // with the tiles in the same row-by-row order as the grid.
        mSubjectGroup = new SubjectGroup(new View[][]{
                {mSubjectOne, mSubjectTwo, mSubjectThree},
                {mSubjectFour, mSubjectFive, mSubjectSix}}, this, mMainUpView);
        mSubjectGroup.map(0, mSubjectOne);
        mSubjectGroup.map(1, mSubjectTwo);
        mSubjectGroup.map(2, mSubjectThree);
        mSubjectGroup.map(3, mSubjectFour);
        mSubjectGroup.map(4, mSubjectFive);
        mSubjectGroup.map(5, mSubjectSix);
        setRootFocusGroup(mSubjectGroup);
        mMainUpView.setVisibility(View.GONE);
    }

    /**
     * Passes the direction unchanged to the root focus group set in initView.
     */
    public void setFocusChang(Dir dir) {
        getRootFocusGroup().onFocusChange(dir);
    }
}
