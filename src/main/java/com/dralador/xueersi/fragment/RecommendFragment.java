/*
 * Builds a recommendation home page: an ad image, a grid of recommendation tiles around an inline
 * video surface, and a horizontal row of course views created from loaded data. initData starts
 * two asynchronous loads whose callbacks fill the ad, the tile group and the course row, and
 * getFocusableObject stacks the three focus groups top to bottom. Tapping a tile opens other
 * activities, while playVideoItem fetches a URL and hands it to playVideo, which drives one shared
 * player onto the SurfaceView. The player is released on hide, and on pause unless mScreenType is
 * 2. onResume, the surface callbacks and onCompletion use the stored URL, element id and block
 * name to resume, reattach or loop playback.
 */
package com.dralador.xueersi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.common.ui.focus.X;
import com.dralador.tracker.QNMediaPlayer;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.xueersi.App;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.UserAuthBean;
import com.dralador.xueersi.commonview.MainLinearLayout;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.data.model.AdsItem;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.data.model.RecommendCategory;
import com.dralador.xueersi.data.model.RecommendHotAggregate;
import com.dralador.xueersi.data.model.RecommendItem;
import com.dralador.xueersi.data.model.RecommendItemAggregate;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.focus.RecommendAdsGroup;
import com.dralador.xueersi.focus.RecommendBitGroup;
import com.dralador.xueersi.focus.RecommendClassCategory;
import com.dralador.xueersi.ui.BaseActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.ClickUtils;
import com.dralador.xueersi.util.GlideUtil;
import com.dralador.xueersi.util.LogUtil;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.SPUtils;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the player's prepared and completion listener and as the SurfaceView's holder
 * callback, so all three flows land on this instance's shared fields.
 */
public class RecommendFragment extends AbsHomeFragment<RecommendCategory> implements PLOnPreparedListener, SurfaceHolder.Callback, PLOnCompletionListener {
    @BindView(R.id.recommend_ads)
    ShapedImageView recommendAds;
    @BindView(R.id.recommend_one)
    ShapedImageView recommendOne;
    @BindView(R.id.recommend_two)
    ShapedImageView recommendTwo;
    @BindView(R.id.recommend_three)
    ShapedImageView recommendThree;
    @BindView(R.id.media_container)
    RelativeLayout mediaContainer;
    @BindView(R.id.recommend_four)
    ShapedImageView recommendFour;
    @BindView(R.id.recommend_five)
    ShapedImageView recommendFive;
    @BindView(R.id.main_linear)
    MainLinearLayout mainLinear;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;
    @BindView(R.id.surface)
    SurfaceView mSurfaceView;

    /**
     * Course views in display order, rebuilt on every list load; index i is also the data position
     * mapped in mRecommendClassCategory.
     */
    private View[] mSkillClassViews;
    private RecommendAdsGroup mRecommendAdsGroup;
    private RecommendBitGroup mRecommendBitGroup;
    private RecommendClassCategory mRecommendClassCategory;
    private AdsItem mHomeAds;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so it is non-null only while the
     * surface exists.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Holder taken when the view is set up; the first play uses it if the surface has not reported
     * creation yet.
     */
    private SurfaceHolder mCreateHolder;
    /**
     * blockName, mPlayUrl and elementId hold the last item started through playVideoItem;
     * onResume, playScreen and onCompletion replay from these three.
     */
    private String blockName;
    private DataLoader dataLoader;
    private String mPlayUrl;
    private int elementId;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private QNMediaPlayer mMediaPlayer;
    /**
     * True until the first playVideo call; after that, playVideo sets the display only when a live
     * surface holder exists.
     */
    private boolean isFirstPlayVideo = true;
    /**
     * Mirrors onHiddenChanged; while it is true, onResume, onPause and surfaceCreated leave the
     * player alone.
     */
    private boolean isHidden = false;
    /**
     * Set to 2 just before the play activity starts after a passed auth check; while it is 2,
     * onPause keeps the player and onResume goes through playScreen, which sets it back to 1.
     */
    public int mScreenType = 1;//播放类型=1 是小窗口 =2是全屏
    /**
     * Category id passed to initData; 0 makes the search launch with an empty string.
     */
    private int mCategoryId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Binding must come before initFocus, which hands the bound views to the focus groups.
        ButterKnife.bind(this, view);
        initFocus();
        return view;
    }

    private void initFocus() {
        // 广告 Focus
        mRecommendAdsGroup = new RecommendAdsGroup(this, mMainUpView);
        // A single-cell grid, which recommendAds replaces with an empty grid when no ad arrives.
        mRecommendAdsGroup.setGroup(new View[][]{
                 {recommendAds},
        });

        // 推荐位的Focus
        mRecommendBitGroup = new RecommendBitGroup(this, mMainUpView);
        // Rows of the tile grid; null cells are positions with no view.
        mRecommendBitGroup.setGroup(new View[][]{
                {recommendOne, mediaContainer, recommendFour},
                {recommendTwo, null, null},
                {recommendThree, null, recommendFive},
        });
        // Same 3x3 shape as the grid above, with an X constant or null per cell.
        mRecommendBitGroup.route(new X[][]{
                {null, null, null},
                {null, X.N, X.N},
                {null, X.N, null},
        });
        // 设置数据位置
        mRecommendBitGroup.map(0, recommendOne);
        mRecommendBitGroup.map(1, recommendTwo);
        mRecommendBitGroup.map(2, recommendThree);
        mRecommendBitGroup.map(3, mediaContainer);
        mRecommendBitGroup.map(4, recommendFour);
        mRecommendBitGroup.map(5, recommendFive);

        //课程的列表Focus
        mRecommendClassCategory = new RecommendClassCategory(this, mMainUpView);
        // Registering the callback here lets surfaceCreated and surfaceDestroyed keep
        // mSurfaceHolder current.
        mCreateHolder = mSurfaceView.getHolder();
        mCreateHolder.addCallback(this);
    }

    /**
     * 动态上架课程列表View
     *
     * @param size
     */
    private void initSkillClassView(int size) {
        // Old views are removed on every call, so repeated loads do not stack; size 0 gives an
        // empty array and an empty row.
        mSkillClassViews = new View[size];
        mainLinear.removeAllViews();
        for (int i = 0; i < size; i++) {
            mSkillClassViews[i] = getSkillClassView(i);
            mainLinear.addView(mSkillClassViews[i]);
            // 设置焦点映射
            mRecommendClassCategory.map(i, mSkillClassViews[i]);
        }
    }

    private View getSkillClassView(int i) {
        View commonSkillClassView = LayoutInflater.from(getActivity()).inflate(R.layout.item_skill_class, mainLinear, false);

        int width = getResources().getDimensionPixelOffset(R.dimen.x530);
        int height = getResources().getDimensionPixelOffset(R.dimen.y290);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        // The first card sits flush and each later one gets an x21 left margin as the gap, all at
        // a fixed x530 by y290 size.
        if (i == 0) {
            param.setMargins(0, 0, 0, 0);
        } else {
            param.setMargins(getResources().getDimensionPixelOffset(R.dimen.x21), 0, 0, 0);
        }

        commonSkillClassView.setLayoutParams(param);
        return commonSkillClassView;
    }

    /**
     * Left empty; loading happens in the two-argument overload, which also records the id.
     */
    @Override
    public void initData(RecommendCategory category) {

    }

    public void initData(RecommendCategory category, int id) {
        mCategoryId = id;
        dataLoader = new DataLoader((BaseActivity) getActivity());
        // The two loads run independently, so the ad and tiles may arrive before or after the
        // course row; 10 is passed along with the category id.
        dataLoader.classificationHotContentList(category.id, 10, new AsyncDataLoadListener<RecommendItemAggregate>() {
            @Override
            public void onDataLoaded(RecommendItemAggregate data) {
                recommendAds(data.topBlock);// 广告
                recommendItems(data.recommendList);//推荐
            }
        });
        dataLoader.getHotContentList(category.id, new AsyncDataLoadListener<RecommendHotAggregate>() {
            @Override
            public void onDataLoaded(RecommendHotAggregate data) {
                recommendListFavorite(data.list);//上架
            }
        });
    }

    private void recommendItems(List<RecommendItem> data) {
        mRecommendBitGroup.setData(data);
    }

    private void recommendListFavorite(List<Program> data) {
        // A null list is treated as empty, so the row is cleared instead of failing on size().
        if (null == data) {
            data = new ArrayList<>();
        }
        initSkillClassView(data.size());
        // One row holding every course view, so focus moves horizontally along the list.
        mRecommendClassCategory.setGroup(new View[][]{mSkillClassViews});
        mRecommendClassCategory.setData(data);
    }

    private void recommendAds(AdsItem data) {
        // With no ad the image is hidden and its focus group emptied, so focus cannot land on an
        // invisible view.
        if (data == null) {
            recommendAds.setVisibility(View.GONE);
            mRecommendAdsGroup.setGroup(new View[0][]);
        } else {
            this.mHomeAds = data;
            recommendAds.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(data.blockImgPath, getActivity(), recommendAds);
        }
    }

    @Override
    public Focusable getFocusableObject() {
        // A new group is built on each call; its row order puts ads on top, then the tile grid,
        // then the course row.
        return new SimpleFocusGroup(new Focusable[][]{
                {mRecommendAdsGroup},
                {mRecommendBitGroup},
                {mRecommendClassCategory},
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged---------------RecommendFragment=" + hidden);
        isHidden = hidden;
        // Hiding releases the shared player and drops the reference, so the next playVideo or
        // onResume creates a fresh one; showing again does not restart playback here.
        if (hidden) {
            if (null != mMediaPlayer) {
                MediaPlayerFactory.release();
                mMediaPlayer = null;
            }
        }
    }

    public PLOnErrorListener onErrorListener = new PLOnErrorListener() {

        @Override
        public boolean onError(final int errorCode) {
            // Only code -1 hides the spinner and shows the play error, and every code returns
            // true, reporting the error as handled.
            if (errorCode == -1) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };

    final PLOnInfoListener onInfoToPlayStateListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            {
                // The spinner shows while buffering and hides when buffering ends or the first
                // frame renders.
                switch (what) {
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                        mProgressBar.setVisibility(View.GONE);
                        break;
                    case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                        mProgressBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 播放视频
     *
     * @param url
     * @param elementId
     * @param blockName
     */
    public void playVideo(String url, int elementId, String blockName) {
        // Shown up front, then hidden again on an empty URL, on an exception, or later by the info
        // and error listeners.
        mProgressBar.setVisibility(View.VISIBLE);
        LogUtil.d("playVideo--------------urlPath=" + url);
        if (url == null || "".equals(url)) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
        } else {
            try {
                VideoInfo videoInfo = MediaPlayerFactory.getVideoInfo(String.valueOf(elementId), blockName, blockName, url);
                // Created once and reused by later calls until a release sets the field back to
                // null.
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayerFactory.getInstance(getActivity(), MediaPlayerFactory.getTrackerInfo(getActivity(), videoInfo, "vopl"));
                }
                // The first play falls back to the setup holder if the surface has not reported
                // creation; later plays attach only to a live surface and otherwise rely on
                // surfaceCreated to attach it.
                if (isFirstPlayVideo) {//第一次播放
                    mMediaPlayer.setDisplay(mSurfaceHolder == null ? mCreateHolder : mSurfaceHolder);
                } else {
                    if (mSurfaceHolder != null) {
                        mMediaPlayer.setDisplay(mSurfaceHolder);
                    }
                }
                isFirstPlayVideo = false;
                // Listeners are set on every call so that a newly created player gets them too.
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(onErrorListener);
                mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setOnCompletionListener(this);
                // The source is set before prepareAsync; onPrepared then starts playback once
                // preparation finishes.
                mMediaPlayer.setDataSource(url);
                if (mSurfaceHolder != null) {
                    mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                }
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // As a player error does: the spinner goes and the user is told.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("surfaceCreated--------------");
        mSurfaceHolder = holder;
        // Reattaches only when visible and after a first play; before that, playVideo picks the
        // holder itself.
        if (!isHidden && !isFirstPlayVideo) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes playVideo skip setDisplay until the surface is created again.
        mSurfaceHolder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume----------isHidden=" + isHidden);
        // Trace: visible with no player in mode 1 replays any stored URL; mode 2 goes through
        // playScreen whether or not a player exists; visible with a player in mode 1 does nothing.
        if (!isHidden) {
            if (mMediaPlayer == null) {
                if (mScreenType == 2) {//全屏再活动中播放的的时候
                    playScreen();
                } else {
                    if (!TextUtils.isEmpty(mPlayUrl)) {
                        playVideo(mPlayUrl, elementId, blockName);
                    }
                }
            } else {
                if (mScreenType == 2) {//全屏播放
                    playScreen();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause----------isHidden=" + isHidden);
        if (!isHidden) {
            // In mode 2 the player is kept; in mode 1 it is released and nulled, so onResume
            // rebuilds it from the stored URL.
            if (mScreenType != 2) {
                MediaPlayerFactory.release();
                mMediaPlayer = null;
            }

        }
    }

    /**
     * 全屏播放
     */
    private void playScreen() {
        // Back from full screen: mode 1 again, so the next onPause releases the player.
        mScreenType = 1;
        // With no player or a stopped one, playback restarts from the stored URL; a player that is
        // still playing just gets this fragment's listeners back.
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            if (!TextUtils.isEmpty(mPlayUrl)) {
                playVideo(mPlayUrl, elementId, blockName);
            }
        } else {
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(onErrorListener);
            mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnCompletionListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Only the superclass runs here; the player is released in onPause and onHiddenChanged.
        super.onDestroy();
    }

    /**
     * 首页推荐内容的点击监听
     */
    public void onRecommendBitClick(View view, RecommendItem item) {
        // Every tap starts in mode 1; only a passed auth check on the video container moves it to
        // 2.
        mScreenType = 1;
        switch (view.getId()) {
            case R.id.media_container:
                // The request is made only when isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {

                    // The check uses the stored student number; the elementId and blockName passed
                    // to the play activity are those of the last playVideoItem, not of the tapped
                    // item.
                    new DataLoader2().getUserAuth(SPUtils.getStudentNumber(App.getInstance()), new AsyncDataLoadListener<UserAuthBean>() {
                        @Override
                        public void onDataLoaded(UserAuthBean entity) {
                            // Only getIsture() equal to 1 opens the play activity; any other value
                            // shows a message.
                            if (entity.getData().getIsture() == 1) {
                                mScreenType = 2;//全屏播放
                                ActivityIntentUtil.getInstance().startPlayActivity(getActivity(), "", 2, elementId, blockName);
                            } else {
                                Toast.makeText(App.getInstance(), "\u60a8\u5c1a\u672a\u4ed8\u8d39\uff0c\u8bf7\u8d2d\u4e70\u540e\u89c2\u770b", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
                break;
            case R.id.recommend_one:
                //搜索
                ActivityIntentUtil.getInstance().startSearchActivity(getActivity(), (mCategoryId == 0) ? "" : String.valueOf(mCategoryId));
                break;
            case R.id.recommend_two:
                //观看记录
                ActivityIntentUtil.getInstance().startWatchRecordActivity(getActivity());
                break;
            case R.id.recommend_three:
            case R.id.recommend_four:
            case R.id.recommend_five:
                // The three ad tiles share this branch and pass the tapped item itself.
                ActivityIntentUtil.getInstance().startAdsActivity((BaseActivity) getActivity(), item);
                break;
        }
    }

    /**
     * 首页图片点击事件
     */
    public void onClickAds() {
        mScreenType = 1;
        if (mHomeAds != null) {
            // Only render type 7 acts, opening the image viewer on the ad content; other types and
            // a missing ad do nothing.
            if (7 == mHomeAds.caterenderType) {
                ActivityIntentUtil.getInstance().startImageShowActivity(getActivity(), mHomeAds.content);
            }
        }
    }

    public void playVideoItem(RecommendItem entity) {
        // URL, id and name are stored only on a usable result, so a failed lookup keeps the
        // previous item for resume and looping.
        dataLoader.getFreeVideoPlayUrl(entity.elementId, entity.elementType, new AsyncDataLoadListener<VideoModel>() {
            @Override
            public void onDataLoaded(VideoModel model) {
                // A null model or an empty URL reports an error instead of playing.
                if (null != model && !"".equals(model.playUrl)) {
                    mPlayUrl = model.playUrl;
                    elementId = entity.elementId;
                    blockName = entity.blockName;
                    playVideo(model.playUrl, elementId, blockName);
                } else {
                    ((BaseActivity) getActivity()).showErrorCode("\u64ad\u653e\u5730\u5740\u4e3a\u7a7a\uff01");
                }
            }
        });
    }

    @Override
    public void onCompletion() {
        // 循环播放
        if (!TextUtils.isEmpty(mPlayUrl)) {
            // Replays from the stored URL and reuses the same player; with nothing stored,
            // playback stays stopped.
            playVideo(mPlayUrl, elementId, blockName);
        }
    }

    @Override
    public void onPrepared(int preparedTime) {
        // Playback starts only here, after the prepareAsync begun in playVideo completes.
        mMediaPlayer.start();
    }

}
