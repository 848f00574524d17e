/*
 * Shows two paged grids of six tiles, one for watch history and one for collected items, with a
 * placeholder image whenever a list is empty. onCreate binds the views, configures the MainUpView
 * effect bridge, builds the two focus groups and installs them side by side as the root focus
 * group, then shows the student number. Every onResume fetches both total counts asynchronously.
 * Each result stores its count and gives its group a fresh page data source, which fetches six
 * items per page on demand. initView must run before onResume uses the groups, which calling it
 * from onCreate ensures.
 */
package com.dralador.xueersi.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.commonview.OpenEffectBridge;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.CollectContent;
import com.dralador.xueersi.data.model.WatchRecordProgram;
import com.dralador.xueersi.focus.CollectionRecordGroup;
import com.dralador.xueersi.focus.WatchRecordGroup;
import com.dralador.xueersi.util.AsynchronousUtils;
import com.dralador.xueersi.util.OtvObserver;
import com.dralador.xueersi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchRecordActivity extends BaseActivity {
    @BindView(R.id.background_image)
    ImageView mBackgroundImage;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;
    @BindView(R.id.item_watch_one)
    LinearLayout mItemWatchOne;
    @BindView(R.id.item_watch_two)
    LinearLayout mItemWatchTwo;
    @BindView(R.id.item_watch_three)
    LinearLayout mItemWatchThree;
    @BindView(R.id.item_watch_four)
    LinearLayout mItemWatchFour;
    @BindView(R.id.item_watch_five)
    LinearLayout mItemWatchFive;
    @BindView(R.id.item_watch_six)
    LinearLayout mItemWatchSix;
    @BindView(R.id.item_collection_one)
    LinearLayout mItemCollectionOne;
    @BindView(R.id.item_collection_two)
    LinearLayout mItemCollectionTwo;
    @BindView(R.id.item_collection_three)
    LinearLayout mItemCollectionThree;
    @BindView(R.id.item_collection_four)
    LinearLayout mItemCollectionFour;
    @BindView(R.id.item_collection_five)
    LinearLayout mItemCollectionFive;
    @BindView(R.id.item_collection_six)
    LinearLayout mItemCollectionSix;
    @BindView(R.id.watch_no_record)
    ImageView mWatchNoRecord;
    @BindView(R.id.watch_no_collection)
    ImageView mWatchNoCollection;

    /**
     * Focus groups for the two grids; created in initView and given data in initRecord and
     * initCollect.
     */
    private WatchRecordGroup mWatchRecordGroup;
    private CollectionRecordGroup mCollectionRecordGroup;
    /**
     * Totals from the latest onResume fetch; the page sources read them only when a page is
     * requested, so later page loads use the newest count.
     */
    private int mTotalCount;
    private int mCollectTotalCount;
    /**
     * Equal to the six tiles mapped to each grid in initView.
     */
    private int mPageSize = 6;  //每页记录数
    @BindView(R.id.student_number)
    TextView tvStudentNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_record);
        ButterKnife.bind(this);
        //禁用条框绘制
        OpenEffectBridge bridge = mMainUpView.getEffectBridge();
        bridge.setDrawUpRectEnabled(false);
        bridge.setVisibleWidget(false);
        bridge.setDrawUpRectPadding(new Rect(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.y4)));
        // Starts hidden; initCollect hides it again when there are no collections.
        mMainUpView.setVisibility(View.GONE);
        setBackgroundImage(SPUtils.getBackgroundUrl(), mBackgroundImage);
        initView();
        iniData();
        TrackerLoader.userPageAccess(this, "WATCH_RECORD");
    }

    private void iniData() {
        String studentNum = SPUtils.getStudentNumber(this.getApplicationContext());
        // Same format as the user center screen, so a null number appears as the text null.
        tvStudentNumber.setText(String.format(getResources().getString(R.string.student_number), "" + studentNum));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Neither callback depends on the other, so the two fetches may finish in any order.
        AsynchronousUtils.getCollectListTotalCount().subscribe(new OtvObserver<Integer>() {
            @Override
            public void onNext(Integer count) {
                mCollectTotalCount = count;
                // Runs on every resume, so returning to this screen reloads both grids from the
                // current counts.
                initCollect();
            }
        });
        AsynchronousUtils.getRecordListTotalCount().subscribe(new OtvObserver<Integer>() {
            @Override
            public void onNext(Integer count) {
                mTotalCount = count;
                initRecord();
            }
        });
    }


    public void initRecord() {
        // A count of 0 or less takes the empty branch; a page source is installed only when there
        // is at least one record.
        if (mTotalCount > 0) {
            mWatchNoRecord.setVisibility(View.GONE);
            mWatchRecordGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<WatchRecordProgram>>() {
                @Override
                public void getPageImpl(int pageNo, final AsyncDataLoadListener<List<WatchRecordProgram>> loadListener) {
                    // Ceiling division: 13 records at 6 per page gives (13 + 5) / 6 = 3 pages,
                    // while 6 records give 11 / 6 = 1. It is recomputed on each fetch, so it
                    // follows the current mTotalCount.
                    mPageCount = (mTotalCount + mPageSize - 1) / mPageSize;
                    AsynchronousUtils.findRecordListByPage(pageNo, mPageSize).subscribe(new OtvObserver<List<WatchRecordProgram>>() {
                        @Override
                        public void onNext(List<WatchRecordProgram> programs) {
                            // A null result becomes an empty list, so the listener never receives
                            // null.
                            if (programs == null) {
                                programs = new ArrayList<>();
                            }
                            loadListener.onDataLoaded(programs);
                        }
                    });
                }

                @Override
                public int getPageCountFromBean(List<WatchRecordProgram> programs) {
                    // Ignores the loaded page and returns the count computed in getPageImpl.
                    return mPageCount;
                }
            }, 1);
        } else {
            mWatchNoRecord.setVisibility(View.VISIBLE);
            mWatchRecordGroup.setData(new ArrayList<WatchRecordProgram>());
        }
    }

    public void initCollect() {
        // Works like initRecord but for collected items, except that the empty branch also hides
        // mMainUpView.
        if (mCollectTotalCount > 0) {
            mWatchNoCollection.setVisibility(View.GONE);
            mCollectionRecordGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<CollectContent>>() {
                @Override
                public void getPageImpl(int pageNo, final AsyncDataLoadListener<List<CollectContent>> loadListener) {
                    // Same ceiling division as in initRecord, using mCollectTotalCount, which is
                    // also passed to the query.
                    mPageCount = (mCollectTotalCount + mPageSize - 1) / mPageSize;
                    AsynchronousUtils.findCollectListByPage(pageNo, mPageSize, mCollectTotalCount).subscribe(new OtvObserver<List<CollectContent>>() {
                        @Override
                        public void onNext(List<CollectContent> collectContents) {
                            if (collectContents == null) {
                                collectContents = new ArrayList<>();
                            }
                            loadListener.onDataLoaded(collectContents);
                        }
                    });
                }

                @Override
                public int getPageCountFromBean(List<CollectContent> collectContents) {
                    return mPageCount;
                }
            }, 1);
        } else {
            mWatchNoCollection.setVisibility(View.VISIBLE);
            mMainUpView.setVisibility(View.GONE);
            mCollectionRecordGroup.setData(new ArrayList<CollectContent>());
        }
    }

    private void initView() {
        // Views are given as two rows of three, and map numbers the slots row by row: 0 to 2 are
        // the top row and 3 to 5 the bottom row, six slots for the six items of a page.
        mWatchRecordGroup = new WatchRecordGroup(new View[][]{{mItemWatchOne, mItemWatchTwo, mItemWatchThree},
                {mItemWatchFour, mItemWatchFive, mItemWatchSix}}, this, mMainUpView);
        mWatchRecordGroup.map(0, mItemWatchOne);
        mWatchRecordGroup.map(1, mItemWatchTwo);
        mWatchRecordGroup.map(2, mItemWatchThree);
        mWatchRecordGroup.map(3, mItemWatchFour);
        mWatchRecordGroup.map(4, mItemWatchFive);
        mWatchRecordGroup.map(5, mItemWatchSix);

        mCollectionRecordGroup = new CollectionRecordGroup(new View[][]{{mItemCollectionOne, mItemCollectionTwo, mItemCollectionThree},
                {mItemCollectionFour, mItemCollectionFive, mItemCollectionSix}}, this, mMainUpView);
        mCollectionRecordGroup.map(0, mItemCollectionOne);
        mCollectionRecordGroup.map(1, mItemCollectionTwo);
        mCollectionRecordGroup.map(2, mItemCollectionThree);
        mCollectionRecordGroup.map(3, mItemCollectionFour);
        mCollectionRecordGroup.map(4, mItemCollectionFive);
        mCollectionRecordGroup.map(5, mItemCollectionSix);

        // A single row holding the watch group followed by the collection group.
        setRootFocusGroup(new SimpleFocusGroup(new Focusable[][]{{mWatchRecordGroup, mCollectionRecordGroup}}));
    }

    /**
     * Passes the given direction to the root focus group installed in initView.
     */
    public void setFocusChang(Dir leftRight) {
        getRootFocusGroup().onFocusChange(leftRight);
    }
}
