/*
 * Shows one special campaign's items eight to a page beside a video area, and plays those items
 * with a QNMediaPlayer drawn on a SurfaceView. The campaign id and channel name come from the
 * launching intent, and when page 1 arrives its first item plays at once. Playing an item first
 * fetches the user's authorisation, and only items whose pageSeq is "1" skip its result. The
 * player is released on pause unless the screen type is full screen, on back, and on destroy.
 * onResume, surfaceCreated, onPrepared and onCompletion then reattach, start or replay it from the
 * stored URL, id and name.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.tracker.QNMediaPlayer;
import com.dralador.xueersi.App;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.UserAuthBean;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.SpecialInfo;
import com.dralador.xueersi.data.model.SpecialInfoReq;
import com.dralador.xueersi.focus.SubjectInfoGroup;
import com.dralador.xueersi.focus.SubjectMediaGroup;
import com.dralador.xueersi.util.ActivityIntentUtil;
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
 * @describe 专题详情页面
 */
public class SubjectInfoActivity extends BaseActivity implements SurfaceHolder.Callback, PLOnPreparedListener, PLOnCompletionListener {

    @BindView(R.id.background_image)
    ImageView mBackgroundImage;
    @BindView(R.id.subject_title)
    TextView mSubjectTitle;
    @BindView(R.id.arrow_up)
    ImageView arrowUp;
    @BindView(R.id.arrow_down)
    ImageView arrowDown;
    @BindViews({R.id.info_one, R.id.info_two, R.id.info_three, R.id.info_four,
            R.id.info_five, R.id.info_six, R.id.info_seven, R.id.info_eight})
    RelativeLayout[] mItemViews;
    @BindView(R.id.surface)
    SurfaceView mSurfaceView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.current_play)
    TextView mCurrentPlayView;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;
    @BindView(R.id.media_container)
    RelativeLayout mMediaContainer;

    /***
     * focus helper.
     *
     **/
    private SubjectMediaGroup mSubjectMediaGroup; //视频大小屏切换,播放
    /**
     * Holds the eight item views as eight one-view rows; its page data source is set in initData.
     */
    private SubjectInfoGroup mSubjectInfoGroup;

    //sizeSubject
    private int mPageSize = 8;

    /**
     * 播放相关
     */
    private SurfaceHolder mCreateHolder;
    /**
     * Stays null until surfaceCreated runs; until then mCreateHolder, taken from the view in
     * initView, stands in.
     */
    private SurfaceHolder mSurfaceHolder;
    private QNMediaPlayer mMediaPlayer;
    private DataLoader loader;
    /**
     * True until the first playVideo call. While it is true, onResume and surfaceCreated leave the
     * player alone.
     */
    private boolean isFirstPlayVideo = true;
    // 1: small screen, 2: full screen
    public int mScreenType = 1;
    /**
     * Last URL passed to playVideo. Resume, completion and playScreen replay it only when it is
     * not empty.
     */
    private String mPlayUrl = "";
    /**
     * Name of the item last started by playVideoSpecial, reused for replays and for the
     * full-screen activity.
     */
    private String blockName;
    /**
     * Id of the item last started by playVideoSpecial, reused together with blockName.
     */
    private int elementId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_info);
        ButterKnife.bind(this);
        setBackgroundImage(SPUtils.getBackgroundUrl(), mBackgroundImage);
        initView();
        initData();
        TrackerLoader.userPageAccess(this, "SUBJECT_INFO");
    }

    private void initData() {
        loader = new DataLoader(this);
        // A missing extra gives campaign id 0.
        final int specialCampaignsId = getIntent().getIntExtra("specialCampaignsId", 0);
        String channelName = getIntent().getStringExtra("channelName");
        mSubjectTitle.setText(String.format(getResources().getString(R.string.subject_title), channelName));
        mSubjectInfoGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<SpecialInfo>>() {
            @Override
            public void getPageImpl(final int page, final AsyncDataLoadListener<List<SpecialInfo>> listener) {
                loader.getSpecialCampaignsDetail(specialCampaignsId, page, mPageSize, new AsyncDataLoadListener<SpecialInfoReq>() {
                    @Override
                    public void onDataLoaded(SpecialInfoReq specialInfoReq) {

                        // A null result becomes an empty list. mPageCount is assigned before the
                        // listener is notified, so it already holds this response's count when the
                        // list is handed on.
                        if (specialInfoReq.specialCampaignsDetail.result == null) {
                            specialInfoReq.specialCampaignsDetail.result = new ArrayList<SpecialInfo>();
                        }
                        mPageCount = specialInfoReq.specialCampaignsDetail.pageCount;
                        listener.onDataLoaded(specialInfoReq.specialCampaignsDetail.result);
                        // Only the first page triggers autoplay, and only when it holds at least
                        // one item; later pages never start a video on their own.
                        if (page == 1 && specialInfoReq.specialCampaignsDetail.result.size() > 0) {
                            playVideoSpecial(specialInfoReq.specialCampaignsDetail.result.get(0));
                        }
                    }
                });
            }

            @Override
            public int getPageCountFromBean(List<SpecialInfo> bean) {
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
        //提交数据
        mSubjectInfoGroup.setData(new ArrayList<SpecialInfo>());
    }

    private void initView() {
        // Each item view is its own row, so focus moves up and down through the eight items. map
        // ties the eight views to the group in array order.
        mSubjectInfoGroup = new SubjectInfoGroup(new View[][]{
                {mItemViews[0]}, {mItemViews[1]}, {mItemViews[2]}, {mItemViews[3]},
                {mItemViews[4]}, {mItemViews[5]}, {mItemViews[6]}, {mItemViews[7]}
        }, this, mMainUpView);
        mSubjectInfoGroup.map(mItemViews);

        //视频焦点
        mSubjectMediaGroup = new SubjectMediaGroup(this, mMainUpView);
        mSubjectMediaGroup.setGroup(new View[][]{{mMediaContainer}});
        /******** 根focus group *****/
        SimpleFocusGroup container = new SimpleFocusGroup(new Focusable[][]
                {{mSubjectMediaGroup, mSubjectInfoGroup}});
        setRootFocusGroup(container);
        // Registering this activity as the surface callback is what lets surfaceCreated fill
        // mSurfaceHolder.
        mCreateHolder = mSurfaceView.getHolder();
        mCreateHolder.addCallback(this);
    }

    //播放相关
    public void playVideoSpecial(final SpecialInfo specialInfo) {
        DataLoader2 dataLoader = new DataLoader2();
        // The stored student number is the key sent for the authorisation check.
        String mac = SPUtils.getStudentNumber(App.getInstance());
        dataLoader.getUserAuth(mac, new AsyncDataLoadListener<UserAuthBean>() {
            @Override
            public void onDataLoaded(UserAuthBean auth) {
                // An item with pageSeq "1" plays whatever the authorisation says. Any other item
                // plays only when getIsture() returns 1; otherwise a toast asks the user to pay.
                // Both playing branches set the label and store the id and name before playVideo,
                // so later replays use them. The id must be decimal integer text or parseInt
                // throws.
                if (specialInfo.pageSeq.equals("1")) {
                    mCurrentPlayView.setText("正播：" + specialInfo.name);
                    mCurrentPlayView.setSelected(true);
                    elementId = Integer.parseInt(specialInfo.id);
                    blockName = specialInfo.name;
                    playVideo(specialInfo.playUri, elementId, blockName);
                } else {
                    if (auth.getData().getIsture() == 1) {
                        mCurrentPlayView.setText("正播：" + specialInfo.name);
                        mCurrentPlayView.setSelected(true);
                        elementId = Integer.parseInt(specialInfo.id);
                        blockName = specialInfo.name;
                        playVideo(specialInfo.playUri, elementId, blockName);
                    } else {
                        Toast.makeText(App.getInstance(), "您尚未付费，请购买后观看", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void playVideo(String urlPath, final int elementId, String blockName) {
        // The URL is stored before the empty check, so a null or empty URL also clears what
        // replays would use.
        mPlayUrl = urlPath;
        // The progress bar is hidden again by render start, by buffering end while playing, by
        // error code -1, or by the empty-URL branch below.
        mProgressBar.setVisibility(View.VISIBLE);
        LogUtil.d("playVideo--------------urlPath=" + urlPath);
        if (urlPath != null && !"".equals(urlPath)) {
            try {
                // A player is created only when none is held. After a release in onPause or on
                // back, it is rebuilt with tracking info made from the id, the block name (used
                // for two fields) and the URL.
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayerFactory.getInstance(this, MediaPlayerFactory.
                            getTrackerInfo(this, MediaPlayerFactory.
                                    getVideoInfo(String.valueOf(elementId), blockName, blockName, urlPath), "vopl"));
                }
                // The first call uses the live surface holder if the surface exists, else the one
                // from initView. Later calls attach a display here only after surfaceCreated has
                // run.
                if (isFirstPlayVideo) {
                    mMediaPlayer.setDisplay(mSurfaceHolder == null ? mCreateHolder : mSurfaceHolder);
                } else {
                    if (mSurfaceHolder != null) {
                        mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                    }
                }
                isFirstPlayVideo = false;
                // Listeners are set on every call, since the player may be a freshly created
                // instance.
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(onErrorListener);
                mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setDataSource(urlPath);
                // Just before preparing, the display is set once more to the view's current
                // holder.
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                // Preparation runs asynchronously, and onPrepared starts playback, so nothing
                // plays until then.
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(App.getInstance().getApplicationContext(),
                    App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only code -1 hides the progress bar and shows the error toast; every code returns true.
     */
    public PLOnErrorListener onErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            switch (errorCode) {
                case -1:
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Render start hides the progress bar and buffering start shows it. Buffering end hides it
     * only while a player exists and is playing; other info codes are ignored.
     */
    final PLOnInfoListener onInfoToPlayStateListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int playerState, int extra) {
            switch (playerState) {
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START: // video rendering start
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START: // buffering start
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END: // buffering end
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // Nulling mMediaPlayer makes the next playVideo build a new player.
        super.onPause();
        // Only the full-screen play activity (type 2) takes the player on; for anything else that
        // comes in front the player is released, and onResume plays the video again.
        if (mScreenType != 2) {
            MediaPlayerFactory.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming before any video has started does nothing. After one has started, a return from
        // full screen (type 2) resumes playback; otherwise the last video plays again.
        if (!isFirstPlayVideo) {  //非第一次进入onResume
            if (mScreenType == 2) {
                playScreen();
            } else if (!TextUtils.isEmpty(mPlayUrl)) {
                playVideo(mPlayUrl, elementId, blockName);
            }
        }
    }

    public void screenBigMedia() {
        // The screen type is set before starting the play activity, so onPause, which runs as that
        // activity covers this one, keeps the player.
        mScreenType = 2;
        ActivityIntentUtil.getInstance().startPlayActivity(this, "", 2, elementId, blockName);
    }

    /*****
     *  播放器接回相关
     ****/
    private void playScreen() {
        // Assumes mMediaPlayer is non-null. onResume calls this only after a play has started and
        // with type 2, which onPause leaves unreleased. A player that is not playing replays the
        // stored URL. One still playing gets this activity re-registered as its listener, without
        // a restart.
        if (!mMediaPlayer.isPlaying()) {
            if (!TextUtils.isEmpty(mPlayUrl))
                playVideo(mPlayUrl, elementId, blockName);
        } else {  // player有保存纪录
            mMediaPlayer.setOnPreparedListener(SubjectInfoActivity.this);
            mMediaPlayer.setOnErrorListener(onErrorListener);
            mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnCompletionListener(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Kept so playVideo can attach the live holder.
        mSurfaceHolder = surfaceHolder;
        // A recreated surface is attached to the player so video shows again; before the first
        // play, or with the player released, there is nothing to attach.
        if (!isFirstPlayVideo && mMediaPlayer != null) {
            mMediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player still held here (kept across a pause for full screen) goes with the screen.
        if (mMediaPlayer != null) {
            MediaPlayerFactory.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on key-down releases the player, calls endDataTransaction and finishes.
            // Returning true keeps the default dispatch from also handling it, while other keys
            // and actions go to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                MediaPlayerFactory.release();
                mMediaPlayer = null;
                endDataTransaction();
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCompletion() {
        // Completion replays the same URL, so the item loops while this page stays open.
        if (!TextUtils.isEmpty(mPlayUrl))
            playVideo(mPlayUrl, elementId, blockName);
    }

    @Override
    public void onPrepared(int preparedTime) {
        // Playback starts as soon as preparation completes; preparedTime is not used.
        mMediaPlayer.start();
    }
}
