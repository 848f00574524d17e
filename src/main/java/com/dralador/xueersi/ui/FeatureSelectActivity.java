/*
 * Lists the series items of one program element in a 4-column, 3-row grid, twelve per page, and
 * plays the one the user picks. Intent extras name the element. initView builds the
 * FeatureItemGroup focus group over the twelve cells, and initData gives it a page data source
 * that asks DataLoader for each page, updates the total-count label and arrow images, and hands
 * the list back to the group. Choosing an item calls onClickProgramSeries, which fetches the play
 * URL and then either opens playback with a WatchRecord or sends the user to the order screen.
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
import com.dralador.xueersi.focus.FeatureItemGroup;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class FeatureSelectActivity extends BaseActivity {

	@BindView(R.id.background_image) ImageView mBackgroundImage;
	@BindView(R.id.mainUpView) MainUpView mMainUpView;
	@BindView(R.id.serial_one) RelativeLayout mSerialOne;
	@BindView(R.id.serial_two) RelativeLayout mSerialTwo;
	@BindView(R.id.serial_three) RelativeLayout mSerialThree;
	@BindView(R.id.serial_four) RelativeLayout mSerialFour;
	@BindView(R.id.serial_five) RelativeLayout mSerialFive;
	@BindView(R.id.serial_six) RelativeLayout mSerialSix;
	@BindView(R.id.serial_seven) RelativeLayout mSerialSeven;
	@BindView(R.id.serial_eight) RelativeLayout mSerialEight;
	@BindView(R.id.serial_nine) RelativeLayout mSerialNine;
	@BindView(R.id.serial_ten) RelativeLayout mSerialTen;
	@BindView(R.id.serial_eleven) RelativeLayout mSerialEleven;
	@BindView(R.id.serial_twelve) RelativeLayout mSerialTwelve;
	@BindView(R.id.title) TextView mTitleView;
	@BindView(R.id.total_count) TextView totalCountView;
	@BindView(R.id.arrow_up) ImageView arrowUp;
	@BindView(R.id.arrow_down) ImageView arrowDown;

	private FeatureItemGroup mFeatureItemGroup;
	private DataLoader loader;

	/**
	 * Matches the twelve grid cells, so one server page fills exactly one screen.
	 */
	private int mPageSize = 12;
	private int elementId;
	private String elementType;
	private String elementName;
	private String mElementImg;
	/**
	 * Total item count from the latest page response; it is stored in the WatchRecord when
	 * playback starts.
	 */
	private int totalCount;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feature_select);
		ButterKnife.bind(this);

		String backgroundPath = SPUtils.getBackgroundUrl();
		setBackgroundImage(backgroundPath, mBackgroundImage);

		// initView must run first because initData installs the data source on mFeatureItemGroup,
		// which initView creates.
		initView();
		initData();
		TrackerLoader.userPageAccess(this, "FEATURE_SELECT");
	}

	private void initData() {
		elementType = getIntent().getStringExtra("program_element_type");
		// Missing extras leave elementId at 0 and the strings null; only the title falls back to
		// an empty string.
		elementId = getIntent().getIntExtra("program_element_id", 0);
		elementName = getIntent().getStringExtra("program_series_name");
		mElementImg = getIntent().getStringExtra("program_img");
		mTitleView.setText(elementName == null ? "" : elementName);
		loader = new DataLoader(this);
		mFeatureItemGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<ProgramSeries>>() {

			@Override public void getPageImpl(int page, final AsyncDataLoadListener<List<ProgramSeries>> listener) {

				loader.getSeriesProgramList(elementId, elementType, page, mPageSize,
						new AsyncDataLoadListener<ProgramSeriesData>() {
							@Override public void onDataLoaded(ProgramSeriesData data) {

								// mPageCount comes from the server's pageNum, and it is what
								// getPageCountFromBean later returns and compares against.
								mPageCount = data.pageNum;
								totalCount = data.totalCount;

								totalCountView.setText(
										String.format(getResources().getString(R.string.total_count), data.totalCount + ""));
								// A page with no list is passed on as an empty list, so the
								// listener never receives null.
								if (data.list == null) {
									data.list = new ArrayList<>();
								}
								listener.onDataLoaded(data.list);
							}
						});
			}

			// Picks the arrow images from the current page and the page count. With mPageCount 3,
			// page 1 shows only the down arrow pressed, page 2 shows both pressed and page 3 shows
			// only the up arrow pressed; a single page leaves both normal.
			@Override public int getPageCountFromBean(List<ProgramSeries> list) {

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
				return mPageCount;
			}
		}, 1);

		mFeatureItemGroup.setData(new ArrayList<ProgramSeries>());

	}

	private void initView() {
		// The rows give the grid layout that the group navigates, and the map calls below number
		// the same cells 0 to 11 row by row.
		mFeatureItemGroup = new FeatureItemGroup(new View[][] {
				{ mSerialOne, mSerialTwo, mSerialThree, mSerialFour },
				{ mSerialFive, mSerialSix, mSerialSeven, mSerialEight },
				{ mSerialNine, mSerialTen, mSerialEleven, mSerialTwelve } }, this,mMainUpView);

		mFeatureItemGroup.map(0, mSerialOne);
		mFeatureItemGroup.map(1, mSerialTwo);
		mFeatureItemGroup.map(2, mSerialThree);
		mFeatureItemGroup.map(3, mSerialFour);
		mFeatureItemGroup.map(4, mSerialFive);
		mFeatureItemGroup.map(5, mSerialSix);
		mFeatureItemGroup.map(6, mSerialSeven);
		mFeatureItemGroup.map(7, mSerialEight);
		mFeatureItemGroup.map(8, mSerialNine);
		mFeatureItemGroup.map(9, mSerialTen);
		mFeatureItemGroup.map(10, mSerialEleven);
		mFeatureItemGroup.map(11, mSerialTwelve);

		// Key focus handling for the screen goes through this group.
		setRootFocusGroup(mFeatureItemGroup);
	}

	public void onClickProgramSeries(final ProgramSeries entity) {
		// Only the item with seq 1 can play without VIP access.
		final boolean isFirst = entity.seq == 1 ? true : false;
		DataLoader dataLoader = new DataLoader(this);
		dataLoader.getVideoPlayUrl(entity.elementId, entity.elementType, new AsyncDataLoadListener<VideoModel>() {
			@Override public void onDataLoaded(VideoModel data) {
				// A null response or an empty play URL shows an error message instead of
				// navigating.
				if (data != null && !TextUtils.isEmpty(data.playUrl)) {
					// Playback starts when the response reports VIP or the item is the first one;
					// any other item opens OrderActivity2 instead.
					if (data.isVip || isFirst) {
						WatchRecord watchRecord = new WatchRecord();
						watchRecord.copyProgramSeries(elementId, elementType, elementName, mElementImg, totalCount, entity);
						ActivityIntentUtil.getInstance()
								.startWatchRecordProgramPlayActivity(FeatureSelectActivity.this, data.isVip, data.playUrl,
										watchRecord);
					} else {
						startActivity(new Intent(FeatureSelectActivity.this, OrderActivity2.class));
					}
				} else {
					showErrorCode("播放地址为空！");
				}
			}
		});
	}

	/**
	 * Passes a direction to the root focus group, which initView sets to mFeatureItemGroup.
	 */
	public void setFocusChang(Dir dir) {
		getRootFocusGroup().onFocusChange(dir);
	}

}
