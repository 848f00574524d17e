/*
 * Shows one program series as a paged grid of twelve episode tiles and starts playback of the tile
 * the user picks. onCreate binds the views, initView builds the SerialItemGroup over the tiles,
 * and initData reads the series identity from the launching Intent and installs a page data source
 * that fetches mPageSize entries per page through DataLoader. Each loaded page refreshes the
 * total-count label, and the paging arrows are redrawn from the page count. A tile click reaches
 * onClickProgramSeries, which asks for a play URL and then shows an error, opens the order screen,
 * or starts the player with a WatchRecord built from the series fields that initData stored.
 */
package com.dralador.xueersi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.ProgramSeries;
import com.dralador.xueersi.data.model.ProgramSeriesData;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.data.model.WatchRecord;
import com.dralador.xueersi.focus.SerialItemGroup;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.ClickUtils;
import com.dralador.xueersi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SerialSelectActivity extends BaseActivity {

    @BindView(R.id.background_image)
    ImageView mBackgroundImage;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;
    @BindView(R.id.serial_one)
    RelativeLayout mSerialOne;
    @BindView(R.id.serial_two)
    RelativeLayout mSerialTwo;
    @BindView(R.id.serial_three)
    RelativeLayout mSerialThree;
    @BindView(R.id.serial_four)
    RelativeLayout mSerialFour;
    @BindView(R.id.serial_five)
    RelativeLayout mSerialFive;
    @BindView(R.id.serial_six)
    RelativeLayout mSerialSix;
    @BindView(R.id.serial_seven)
    RelativeLayout mSerialSeven;
    @BindView(R.id.serial_eight)
    RelativeLayout mSerialEight;
    @BindView(R.id.serial_nine)
    RelativeLayout mSerialNine;
    @BindView(R.id.serial_ten)
    RelativeLayout mSerialTen;
    @BindView(R.id.serial_eleven)
    RelativeLayout mSerialEleven;
    @BindView(R.id.serial_twelve)
    RelativeLayout mSerialTwelve;
    @BindView(R.id.arrow_up)
    ImageView arrowUp;
    @BindView(R.id.arrow_down)
    ImageView arrowDown;

    private SerialItemGroup mSerialItemGroup;
    private int elementId;
    private String elementType;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.total_count)
    TextView totalCountView;
    private int totalCount;
    private DataLoader loader;
    private String mElementName;
    private String mElementImg;

    /**
     * Twelve matches the twelve tiles mapped in initView, so one page fills the grid exactly.
     */
    private int mPageSize = 12;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_select);
        ButterKnife.bind(this);
        setBackgroundImage(SPUtils.getBackgroundUrl(), mBackgroundImage);
        // initView must run before initData, because initData installs the data source on
        // mSerialItemGroup, which only initView creates; swapping the two calls would leave the
        // group null.
        initView();
        initData();

        TrackerLoader.userPageAccess(this, "SERIAL_SELECT");
    }

    private void initData() {
        elementType = getIntent().getStringExtra("program_element_type");
        // A missing id falls back to 0.
        elementId = getIntent().getIntExtra("program_element_id", 0);
        mElementName = getIntent().getStringExtra("program_series_name");
        mElementImg = getIntent().getStringExtra("program_img");

        // A missing series name becomes an empty title.
        mTitleView.setText(mElementName == null ? "" : mElementName);

        loader = new DataLoader(this);

        // The trailing 1 is passed with the data source, and getPageCountFromBean treats page 1 as
        // the first page.
        mSerialItemGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<ProgramSeries>>() {
            @Override
            public void getPageImpl(int page, AsyncDataLoadListener<List<ProgramSeries>> listener) {
                loader.getSeriesProgramList(elementId, elementType, page, mPageSize, new AsyncDataLoadListener<ProgramSeriesData>() {
                    @Override
                    public void onDataLoaded(ProgramSeriesData data) {
                        // totalCount is kept for the WatchRecord built on click. mPageCount is
                        // overwritten by every response, so the arrow logic below sees the page
                        // count from the latest load.
                        totalCount = data.totalCount;
                        mPageCount = data.pageNum;
                        totalCountView.setText(String.format(getResources().getString(R.string.total_count), data.totalCount + ""));
                        // A null list becomes an empty one, so the listener never receives null.
                        if (data.list == null) {
                            data.list = new ArrayList<ProgramSeries>();
                        }
                        listener.onDataLoaded(data.list);

                    }
                });
            }

            @Override
            public int getPageCountFromBean(List<ProgramSeries> list) {
                // Arrow images follow the position: with one page both are normal; on page 1 of 3
                // up is normal and down pressed; on page 3 of 3 it is the reverse; on page 2 of 3
                // both are pressed.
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
        // The group starts from an empty list rather than null; entries come from the data source
        // set above.
        mSerialItemGroup.setData(new ArrayList<ProgramSeries>());
    }


    private void initView() {

        // The three rows of the array match the three on-screen rows of four tiles.
        mSerialItemGroup = new SerialItemGroup(new View[][]{
                {mSerialOne, mSerialTwo, mSerialThree, mSerialFour},
                {mSerialFive, mSerialSix, mSerialSeven, mSerialEight},
                {mSerialNine, mSerialTen, mSerialEleven, mSerialTwelve}
        }, this, mMainUpView);


        // map ties each index within a page, 0 to 11, to its tile in row-major order, so index 5
        // is the second tile of the second row.
        mSerialItemGroup.map(0, mSerialOne);
        mSerialItemGroup.map(1, mSerialTwo);
        mSerialItemGroup.map(2, mSerialThree);
        mSerialItemGroup.map(3, mSerialFour);
        mSerialItemGroup.map(4, mSerialFive);
        mSerialItemGroup.map(5, mSerialSix);
        mSerialItemGroup.map(6, mSerialSeven);
        mSerialItemGroup.map(7, mSerialEight);
        mSerialItemGroup.map(8, mSerialNine);
        mSerialItemGroup.map(9, mSerialTen);
        mSerialItemGroup.map(10, mSerialEleven);
        mSerialItemGroup.map(11, mSerialTwelve);
        setRootFocusGroup(mSerialItemGroup);

    }

    public void onClickProgramSeries(final ProgramSeries entity) {
        // The play request is made only when isClickAllowed returns true.
        if (ClickUtils.isClickAllowed()) {
            // Only the episode with seq 1 can play without VIP. The flag is captured here so the
            // async callback can read it.
            final boolean isFirst = entity.seq == 1;
            final DataLoader dataLoader = new DataLoader(this);
            dataLoader.getVideoPlayUrl(entity.elementId, entity.elementType, new AsyncDataLoadListener<VideoModel>() {
                @Override
                public void onDataLoaded(VideoModel model) {
                    // A null model or a missing or empty play URL shows an error instead of opening
                    // the player.
                    if (model == null || TextUtils.isEmpty(model.playUrl)) {
                        showErrorCode("播放地址为空！");
                    } else if (!model.isVip && !isFirst) {
                        // 非vip的要提醒订购, vip直接播放
                        startActivity(new Intent(SerialSelectActivity.this, OrderActivity2.class));
                }else {
                    // The record pairs this series' id, type, name, image and totalCount with the
                    // chosen episode.
                    WatchRecord record = new WatchRecord();
                    record.copyProgramSeries(elementId, elementType, mElementName, mElementImg, totalCount, entity);
                    ActivityIntentUtil.getInstance().startWatchRecordProgramPlayActivity(SerialSelectActivity.this, model.isVip, model.playUrl, record);
                }
                }
            });

        }


    }

    /**
     * Passes the direction to the root focus group, which is the SerialItemGroup set in initView.
     */
    public void setFocusChang(Dir dir) {
        getRootFocusGroup().onFocusChange(dir);
    }
}
