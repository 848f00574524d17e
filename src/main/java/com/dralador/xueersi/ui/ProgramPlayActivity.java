/*
 * Plays one video full screen under remote-key control. onCreate reads the URL, screen type and
 * optional watch record from the intent, looks up a saved position, then calls playVideo, which
 * gets a player from MediaPlayerFactory and prepares it asynchronously; onPrepared then seeks to
 * the saved position or starts. dispatchKeyEvent feeds a state machine in switchPanel (mState)
 * that shows the pause, seek or quit panel, while mHandlerHost runs the delayed work: applying a
 * seek, hiding panels, ticking the time label and hiding the resume hint. Completion, the quit
 * panel's choices and the order screen's result lead to the next episode, a replay of mVideoUrl,
 * or saving the position and closing.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.tracker.QNMediaPlayer;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.xueersi.App;
import com.dralador.xueersi.Consts;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.model.PlayMode;
import com.dralador.xueersi.data.model.ProgramSeries;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.data.model.WatchRecord;
import com.dralador.xueersi.focus.ProgramPlayStateGroup;
import com.dralador.xueersi.util.AsynchronousUtils;
import com.dralador.xueersi.util.BitmapUtil;
import com.dralador.xueersi.util.LogUtil;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.WatchRecordSqliteUtil;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity registers itself as the player's prepared, error and completion listener and as the
 * surface callback, so those events arrive on the methods below.
 */
public class ProgramPlayActivity extends BaseActivity implements Consts, PLOnPreparedListener,
        PLOnErrorListener,
        PLOnCompletionListener,
        SurfaceHolder.Callback {

    /**
     * Visible only in STATE_QUIT, where the pause image and the bottom seek panel are hidden
     * instead.
     */
    @BindView(R.id.quit_view)
    LinearLayout mQuitView;// 暂停，退出，继续选择面板
    /**
     * Parent overlay for the pause, seek and quit panels; STATE_NONE and STATE_REPLAY hide it, and
     * every other state shows it.
     */
    @BindView(R.id.seek_view)
    RelativeLayout mSeekView;// SeekBar面板
    @BindView(R.id.duration_time)
    TextView mDurationTime; // 视频总长
    @BindView(R.id.current_position_time)
    TextView mCurrentPositionTime;// 当前视频进度

    /**
     * playVideo registers this activity as its holder callback and hands the holder to the player;
     * surfaceCreated attaches it again.
     */
    @BindView(R.id.video_view)
    SurfaceView mMediaSurfaceView;

    @BindView(R.id.seek_bar_panel)
    LinearLayout mSeekBarPanel;// 视频进度条面板父容器
    @BindView(R.id.seek_bottom_panel)
    LinearLayout mSeekBottomPanel;

    @BindView(R.id.pause_image)
    ImageView mPauseImage;// 暂停图片

    @BindView(R.id.seek_state)
    ImageView mSeekState;// 左 右快进动画图片
    @BindView(R.id.progress_loading)
    ProgressBar mProgressBar;// 缓冲动画

    @BindView(R.id.seek_bar)
    SeekBar mSeekBar; // 视频进度条

    /**
     * mPlayOne, mPlayTwo and mPlayThree are mapped to indices 0, 1 and 2 of the focus group in
     * getPlayState.
     */
    @BindView(R.id.play_one)
    RelativeLayout mPlayOne;// 播放一

    @BindView(R.id.play_two)
    RelativeLayout mPlayTwo;// 播放二

    @BindView(R.id.play_three)
    RelativeLayout mPlayThree;// 播放三

    /**
     * Resume hint that getLocalMedia shows when a saved position exists; the WATCH_RECORD_TIME
     * message hides it five seconds later.
     */
    @BindView(R.id.watch_record_container)
    RelativeLayout mWatchRecordContainer;

    @BindView(R.id.record_time)
    TextView mRecordTimeView;

    /**
     * Rebuilt each time STATE_QUIT is entered and installed as the root focus group; STATE_NONE
     * clears the root group again.
     */
    private ProgramPlayStateGroup mPlayStateGroup;
    private List<PlayMode> mPlayModeList;
    private DataLoader mDataLoader;
    private Context mContext;

    /**
     * URL of the episode now playing: it comes from the intent, getPlayUrl replaces it, and
     * onResume and onActivityResult replay it.
     */
    private String mVideoUrl, blockName;
    private int elementId;
    /**
     * Optional record that supplies the tracker id and name, the saved playTime to resume from,
     * the programType that decides whether a next-episode choice is offered, and the programId
     * used to fetch that episode.
     */
    private WatchRecord mWatchRecord;
    private WatchRecordSqliteUtil mWatchRecordSqliteUtil;
    /**
     * Values of mState, set only through switchPanel; dispatchKeyEvent reads them to decide what
     * each key does.
     */
    private static final int STATE_NONE = 0;// 隐藏
    private static final int STATE_PAUSE = 1;// 暂停
    private static final int STATE_REPLAY = 2;// 播放
    private static final int STATE_SEEK_RIGHT = 3;// 在视频外，右边快进
    private static final int STATE_SEEK_LEFT = 4;// 在视频外，左边快退
    private static final int STATE_QUIT = 5;
    /**
     * When false, playNext opens OrderActivity2 instead of loading the next episode, and onResume
     * does not reload the video.
     */
    public boolean isVip;
    /**
     * Step per seek key press: from 60000 ms, three presses to the right target 105000 ms.
     */
    private static final int STATE_SEEK_MESC = 15000;// 快进 快退时间（毫秒）
    private int mState = STATE_NONE; // 默认隐藏
    /**
     * Target of a pending seek in ms. It accumulates across key presses while isFirstSeek is false
     * and is reset to 0 once SEEK_END applies it.
     */
    private int mTempPosition = 0; // 视频进度
    /**
     * When true, the next seek key starts counting from the player's real position instead of from
     * mTempPosition.
     */
    private boolean isFirstSeek = true; // 是否是第一次按 右，左键
    /**
     * Set in onCompletion and cleared when playVideo prepares a new source; it blocks seeking,
     * makes saveOrUpdate store position 0, and lets playNext exit when no next episode exists.
     */
    private boolean isCompletion = false;
    /**
     * Type 1 loads the URL itself and owns the player, releasing it in playExit and onDestroy;
     * type 2 takes a player from MediaPlayerFactory and starts it through playVideoScreen without
     * setting a data source.
     */
    private int mScreenType = 1; // 全屏或小屏，默认小屏
    /**
     * Delays in ms for mHandlerHost messages; the 5000 value is also the margin before the end
     * that a forward seek is clamped to.
     */
    private static final int STATE_DELAYED_TIME_1 = 1000;// 1秒钟的延时
    private static final int STATE_DELAYED_TIME_2 = 2000;
    private static final int STATE_DELAYED_TIME_3 = 3000;
    private static final int STATE_DELAYED_TIME_4 = 4000;
    private static final int STATE_DELAYED_TIME_5 = 5000;
    private static final int STATE_DELAYED_TIME_10 = 10000;
    private static final int STATE_DELAYED_TIME_20 = 20000;

    /**
     * "what" codes handled by mHandlerHost. SEEK_END and MEDIA_NONE form a chain: a seek is
     * applied 1 s after the last key, and the panels hide 4 s after that.
     */
    private static final int SEEK_END = 1001;// 快进，快退结束后跳转
    private static final int MEDIA_NONE = 1002;// 无操作状态判断
    private static final int PLAYBACK_UPDATE = 1003;
    private static final int RETRY_TIME = 5 * 60 * 1000;
    /**
     * Hides the resume hint.
     */
    private static final int WATCH_RECORD_TIME = 1004;

    private int mEventId = 0;
    /**
     * Tracker description built from the watch record in playVideo.
     */
    private VideoInfo mTrackerVideoInfo;

    /**
     * Cleared once playVideo prepares a source, so onResume does not start a second load on the
     * first resume.
     */
    public boolean isFirst = true;

    /**
     * Set when playNext leaves for the order screen; while it is true, onPrepared ignores the
     * saved position. getPlayUrl and onResume reset it.
     */
    public boolean isBack = false;

    /**
     * Null whenever no player is held; dispatchKeyEvent and switchPanel ignore input while it is
     * null.
     */
    private QNMediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder; //surfaceHolder

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Views are bound before initView and initData because both use bound fields.
        ButterKnife.bind(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDataLoader = new DataLoader(this);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        // Scales the progress_button drawable to the x73 by y73 dimensions for use as the seek bar
        // thumb.
        BitmapDrawable thumbdraw = BitmapUtil.getSeekThumbDrawable(this, R.drawable.progress_button,
                (getResources().getDimensionPixelOffset(R.dimen.x73)),
                (getResources().getDimensionPixelOffset(R.dimen.y73)));
        mSeekBar.setThumb(thumbdraw);
    }

    /**
     * Missing extras default to screen type 1 and elementId 0. getLocalMedia runs before
     * playVideo, so the saved playTime is already in mWatchRecord when onPrepared decides where to
     * start.
     */
    private void initData() {
        Intent intent = getIntent();
        mVideoUrl = intent.getStringExtra("video_url");
        isVip = intent.getBooleanExtra("isVip", false);
        blockName = intent.getStringExtra("blockName");
        elementId = intent.getIntExtra("elementId", 0);
        mScreenType = intent.getIntExtra("screen_type", 1);
        mWatchRecord = intent.getParcelableExtra("program_watch_record");
        mWatchRecordSqliteUtil = new WatchRecordSqliteUtil();
        getLocalMedia();
        playVideo(mVideoUrl);
    }

    /**
     * Copies the playTime of the first stored record with the same element id and type into
     * mWatchRecord. With no record, or a playTime of 0, no hint is shown.
     */
    private void getLocalMedia() {
        if (mWatchRecord != null) {
            List<WatchRecord> watchRecords = mWatchRecordSqliteUtil.findByElementIdAndElementType(mWatchRecord.elementId, mWatchRecord.elementType);
            if (watchRecords != null && watchRecords.size() > 0) {
                mWatchRecord.playTime = watchRecords.get(0).playTime;
                if (mWatchRecord.playTime > 0) {
                    mWatchRecordContainer.setVisibility(View.VISIBLE);
                    // The hint shows the saved time formatted by getPlayTime, for example 754000
                    // ms as 00:12:34, and a message hides it after 5 s.
                    mRecordTimeView.setText(String.format(getResources().getString(R.string.watch_record_time),
                            getPlayTime(watchRecords.get(0).playTime)));
                    mHandlerHost.sendEmptyMessageDelayed(WATCH_RECORD_TIME, STATE_DELAYED_TIME_5);
                }
            }
        }
    }

    /**
     * Consumes every key-up event, and every key while there is no player. In STATE_QUIT, left,
     * right and enter pass through to the base class for the focus group; in other states they
     * seek or toggle pause. Up and down are always swallowed. Back closes any open panel to
     * STATE_NONE, and from plain playback it opens the quit panel.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mMediaPlayer == null) {
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mState == STATE_QUIT) {
                        return super.dispatchKeyEvent(event);
                    } else {
                        switchPanel(STATE_SEEK_RIGHT);
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mState == STATE_QUIT) {
                        return super.dispatchKeyEvent(event);
                    } else {
                        switchPanel(STATE_SEEK_LEFT);
                        return true;
                    }
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (mState != STATE_QUIT) {
                        // Enter resumes from STATE_PAUSE and pauses from any other non-quit state,
                        // including during a seek.
                        if (mState == STATE_PAUSE) {
                            switchPanel(STATE_REPLAY);
                        } else {
                            switchPanel(STATE_PAUSE);
                        }
                        return true;
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                case KeyEvent.KEYCODE_BACK:
                    if (mState == STATE_PAUSE || mState == STATE_SEEK_RIGHT || mState == STATE_SEEK_LEFT ||
                            mState == STATE_QUIT) {
                        switchPanel(STATE_NONE);
                    } else {
                        switchPanel(STATE_QUIT);
                    }
                    return true;
                default:
                    return super.dispatchKeyEvent(event);

            }
        } else {
            return true;
        }

    }

    /**
     * 状态和面板的转换
     */
    private void switchPanel(int state) {
        if (mMediaPlayer == null) {
            return;
        }
        mState = state;
        LogUtil.d("switchPanel----------state=" + state);
        switch (mState) {
            case STATE_NONE:
                // Cancels pending seek, hide and tick messages so none fires after the panel
                // closes, then restarts the player if it is paused.
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                mSeekView.setVisibility(View.GONE);
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
                // Removes the quit panel's focus group as the root.
                setRootFocusGroup(null);
                break;

            case STATE_PAUSE:
                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.VISIBLE);
                mSeekBottomPanel.setVisibility(View.VISIBLE);
                mQuitView.setVisibility(View.GONE);
                // Removing SEEK_END here drops a seek that is still waiting, so it is never
                // applied.
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mSeekState.setImageResource(R.drawable.btn_pause);
                playPause();
                break;
            case STATE_REPLAY:
                // Hides the overlay and resumes; unlike STATE_NONE, it leaves pending messages in
                // place.
                mSeekView.setVisibility(View.GONE);
                playStart();
                break;
            case STATE_SEEK_RIGHT:
                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mSeekBottomPanel.setVisibility(View.VISIBLE);
                mQuitView.setVisibility(View.GONE);
                mSeekState.setImageResource(R.drawable.seek_right);
                // playSeek moves the target and reschedules SEEK_END; the arrow image shows the
                // direction.
                playSeek(true);
                break;
            case STATE_SEEK_LEFT:
                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mSeekBottomPanel.setVisibility(View.VISIBLE);
                mQuitView.setVisibility(View.GONE);
                mSeekState.setImageResource(R.drawable.seek_left);
                playSeek(false);
                break;
            case STATE_QUIT:
                // Stops the handler chain so the quit panel does not hide by itself, then builds
                // the choice group, installs it as the root focus group and calls its
                // onFocusChange.
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mSeekBottomPanel.setVisibility(View.GONE);
                mQuitView.setVisibility(View.VISIBLE);
                getPlayState();
                setRootFocusGroup(mPlayStateGroup);
                getRootFocusGroup().onFocusChange(Dir.E);
                break;
        }
    }

    /**
     * 退出、继续播放、下一集选项
     */
    private void getPlayState() {
        // Builds a one-row group of the three choice views and fills it with PlayMode entries
        // numbered 1 for exit, 2 for continue and 3 for next. Only a watch record whose
        // programType is series gets the next entry; other videos get two entries.
        mPlayStateGroup = new ProgramPlayStateGroup(this);
        mPlayStateGroup.setGroup(new View[][]{{mPlayOne, mPlayTwo, mPlayThree}});
        mPlayStateGroup.map(0, mPlayOne);
        mPlayStateGroup.map(1, mPlayTwo);
        mPlayStateGroup.map(2, mPlayThree);
        mPlayModeList = new ArrayList<>();
        if (mWatchRecord != null && "series".equals(mWatchRecord.programType)) {
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_exit), 1));
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_continue),
                    2));
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_next), 3));
        } else {
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_exit), 1));
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_continue),
                    2));
        }
        mPlayStateGroup.setData(mPlayModeList);
    }

    private void refreshSeekBar(int currentTime) {
        // Shows currentTime against the player's duration, both in ms. It takes the time as a
        // parameter because it is also used to preview a pending seek target.
        LogUtil.d("refreshSeekBar---------position=" + currentTime);
        if (mMediaPlayer != null) {
            mSeekBar.setProgress(currentTime);
            mSeekBar.setMax((int) mMediaPlayer.getDuration());
            mCurrentPositionTime.setText(getPlayTime(currentTime));
            mDurationTime.setText(getPlayTime((int) mMediaPlayer.getDuration()));
        }
    }

    /**
     * 点播播放统计
     */
    private void playVideo(String url) {
        // Always releases the factory's current player first and resets the seek target. Screen
        // type 2 gets a tracked player and starts it at once. Type 1 needs a non-empty URL,
        // attaches listeners and the display, prepares asynchronously, and shows the spinner until
        // onPrepared or a render event hides it.
        LogUtil.d("PlayActivity---playVideoSpecial-------------" + url);
        try {
            MediaPlayerFactory.release();
            mMediaPlayer = null;
            mHolder = mMediaSurfaceView.getHolder();
            mHolder.addCallback(this);
            mTempPosition = 0;
            if (mScreenType == 2) {
                VideoInfo videoInfo = MediaPlayerFactory.getVideoInfo(String.valueOf(elementId), blockName, blockName, url);
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayerFactory.getInstance(this, MediaPlayerFactory.getTrackerInfo(this, videoInfo, "lvpl"));
                }
                playVideoScreen();
                refreshSeekBar((int) mMediaPlayer.getCurrentPosition());
            } else {
                // An empty or missing URL closes the screen.
                if (url == null || "".equals(url)) {
                    mProgressBar.setVisibility(View.GONE);
                    finish();
                    return;
                }
                // The tracker entry uses the watch record's element id and name when a record
                // exists; otherwise it uses the intent's elementId and blockName.
                if (mWatchRecord != null) {
                    mTrackerVideoInfo = MediaPlayerFactory.getVideoInfo(String.valueOf(mWatchRecord.elementId), mWatchRecord.name, mWatchRecord.name, url);
                    if (mMediaPlayer == null) {
                        mMediaPlayer = MediaPlayerFactory.getInstance(this, MediaPlayerFactory.getTrackerInfo(this, mTrackerVideoInfo, "vopl"));
                    } else {
                        mMediaPlayer.resetVideoTracker(this, "vopl", mTrackerVideoInfo);
                    }
                } else {
                    VideoInfo videoInfo = MediaPlayerFactory.getVideoInfo(String.valueOf(elementId), blockName, blockName, url);
                    if (mMediaPlayer == null) {
                        mMediaPlayer = MediaPlayerFactory.getInstance(this, MediaPlayerFactory.getTrackerInfo(this, videoInfo, "vopl"));
                    }
                }
                // A fresh source has not completed, so seeking is allowed again.
                isCompletion = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDataSource(url);
                    mMediaPlayer.setOnCompletionListener(this);
                    mMediaPlayer.setOnErrorListener(this);
                    mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
                    mMediaPlayer.setLooping(false);// 不循环播放
                    mMediaPlayer.setScreenOnWhilePlaying(true); //设置屏幕处于开启状态
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setDisplay(mMediaSurfaceView.getHolder());
                    // prepareAsync returns at once and playback begins in onPrepared, which is why
                    // the bar and time labels are reset to zero here.
                    mMediaPlayer.prepareAsync();
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mCurrentPositionTime.setText("00:00:00");
                    mDurationTime.setText("00:00:00");
                    mProgressBar.setVisibility(View.VISIBLE);
                    isFirst = false;
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A player that cannot be set up shows the playback error and closes the screen.
            onError(-1);
            finish();
        }
    }

    public void playVideoScreen() {
        // Attaches listeners and the display and starts the player unless it is already playing;
        // no data source is set and no prepare is called here.
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
        mMediaPlayer.setScreenOnWhilePlaying(true); //设置屏幕处于开启状态
        mMediaPlayer.setDisplay(mMediaSurfaceView.getHolder());
        mMediaPlayer.setLooping(false);
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * 暂停播放并刷新进度条
     */
    public void playPause() {
        // Pauses and shows the paused position on the seek bar.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            refreshSeekBar((int) mMediaPlayer.getCurrentPosition());
        }
    }

    public void playStart() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * 当前播放位置
     */
    public int getPositionInfo() {
        // Truncates the player's position to int milliseconds; its only caller, playSeek, runs
        // only after switchPanel has checked for a player.
        return (int) mMediaPlayer.getCurrentPosition();
    }

    /**
     * 快进，快退
     */
    private void playSeek(boolean isRight) {
        // Seek keys do nothing once playback has completed, nor while the video still loads
        // (duration 0).
        if (isCompletion || mMediaPlayer.getDuration() <= 0) {
            return;
        }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        if (isFirstSeek) {
            isFirstSeek = false;
            mTempPosition = getPositionInfo();//单位ms
        }
        mTempPosition = isRight ? mTempPosition + STATE_SEEK_MESC
                : mTempPosition - STATE_SEEK_MESC;
        if (mTempPosition >= mMediaPlayer.getDuration()) {
            mTempPosition = (int) mMediaPlayer.getDuration() - STATE_DELAYED_TIME_5;
        } else if (mTempPosition < 0) {
            mTempPosition = 0;
        }
        refreshSeekBar(mTempPosition);
        mHandlerHost.removeMessages(MEDIA_NONE);
        mHandlerHost.removeMessages(SEEK_END);
        mHandlerHost.sendEmptyMessageDelayed(SEEK_END, STATE_DELAYED_TIME_1);
    }

    //毫秒转成时分秒
    private String getPlayTime(int time) {
        // Formats the value as a time of day in GMT, so no time-zone offset is added; for example,
        // 3723000 ms becomes 01:02:03.
        Date date = new Date(time);
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }

    /**
     * 快进快退跳转、面板隐藏、进度刷新消息
     */
    private Handler mHandlerHost = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEEK_END:
                    if (mMediaPlayer != null) {
                        // duration is only logged here; the seek goes to mTempPosition.
                        int duration = (int) mMediaPlayer.getDuration();
                        // Applies the accumulated target. The seek-complete listener resumes
                        // playback and starts the once-a-second time tick 1.5 s later.
                        mMediaPlayer.seekTo(mTempPosition);
                        mMediaPlayer.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete() {
                                LogUtil.d("onSeekComplete---------------");
                                mMediaPlayer.start();//拖动完成后继续播放
                                removeMessages(PLAYBACK_UPDATE);
                                sendEmptyMessageDelayed(PLAYBACK_UPDATE, STATE_DELAYED_TIME_1 + 500);
                            }
                        });
                        LogUtil.d("mHandlerHost------------duration=" + duration + " mTempPosition=" + mTempPosition);
                    }
                    // Resets the accumulator so the next seek key starts from the real position,
                    // then schedules the panels to hide after 4 s without keys.
                    isFirstSeek = true;
                    mTempPosition = 0;
                    this.removeMessages(MEDIA_NONE);
                    sendEmptyMessageDelayed(MEDIA_NONE, STATE_DELAYED_TIME_4);
                    break;
                case MEDIA_NONE:
                    switchPanel(STATE_NONE);
                    break;
                case PLAYBACK_UPDATE:
                    // Updates the time label while playing and reschedules itself every second
                    // while a player exists; STATE_NONE, STATE_PAUSE and STATE_QUIT stop it by
                    // removing the message.
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mCurrentPositionTime.setText(getPlayTime((int) mMediaPlayer.getCurrentPosition()));
                        }
                        this.removeMessages(PLAYBACK_UPDATE);
                        sendEmptyMessageDelayed(PLAYBACK_UPDATE, STATE_DELAYED_TIME_1);
                    }
                    break;
                case WATCH_RECORD_TIME:
                    mWatchRecordContainer.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all four message kinds so none of them runs against a destroyed activity.
        mHandlerHost.removeMessages(SEEK_END);
        mHandlerHost.removeMessages(MEDIA_NONE);
        mHandlerHost.removeMessages(PLAYBACK_UPDATE);
        mHandlerHost.removeMessages(WATCH_RECORD_TIME);
        // Closed without playExit (e.g. with the whole app): the player of screen type 1 is
        // released here.
        if (mScreenType == 1 && mMediaPlayer != null) {
            MediaPlayerFactory.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 退出播放，保存一些播放时间信息
     */
    public void playExit() {
        // Screen type 1 saves the position, calls stopSend on the player and releases it before
        // finishing; type 2 only finishes.
        if (mScreenType == 1) {
            saveOrUpdate();
            mMediaPlayer.stopSend();
            MediaPlayerFactory.release();
            mMediaPlayer = null;
        }
        finish();
    }

    private void saveOrUpdate() {
        // Stores the current position, or 0 once the video has completed or reached its duration,
        // so getLocalMedia shows no resume hint for a finished video. The save is started by
        // subscribing to AsynchronousUtils' result, and no outcome is handled here.
        if (mWatchRecord != null && mMediaPlayer != null) {
            if (mMediaPlayer.getCurrentPosition() < mMediaPlayer.getDuration() && !isCompletion) {
                mWatchRecord.playTime = (int) mMediaPlayer.getCurrentPosition();
            } else {
                mWatchRecord.playTime = 0;
            }
            AsynchronousUtils.saveOrUpdateRecord(mWatchRecord).subscribe();
        }
    }

    /**
     * 再继续
     */
    public void playContinue() {
        // Closing the panels resumes playback if it is paused.
        switchPanel(STATE_NONE);
    }

    /**
     * 下一集
     */
    public void playNext() {
        // VIP users fetch the episode after mWatchRecord.elementId in its program and play its
        // URL; without a watch record nothing happens. Non-VIP users have their player released
        // and go to OrderActivity2 with request code 1000.
        if (isVip) {
            if (mWatchRecord != null) {
                mDataLoader.getNextProgram(mWatchRecord.programId, mWatchRecord.elementId, new AsyncDataLoadListener<ProgramSeries>() {
                    @Override
                    public void onDataLoaded(ProgramSeries data) {
                        if (data == null) {
                            // A null result exits only when reached through completion; choosing
                            // next from the quit panel on the last episode leaves the panel open.
                            if (isCompletion) {
                                playExit();
                            }
                        } else {
                            // A result without elementType counts as no next episode, and an error
                            // message is shown.
                            if (data.elementType != null) {
                                // The record is updated before getPlayUrl, so playVideo builds the
                                // tracker entry from the new episode's record.
                                mWatchRecord.copyProgramSeries(data);
                                getPlayUrl(data);
                            } else {
                                showErrorCode("没有下一集了");
                            }
                        }
                    }
                });
            }
        } else {
            // isBack is set so that, after the order screen, onPrepared starts from the beginning
            // instead of seeking to the saved position.
            isFirstSeek = true;
            mMediaPlayer.pause();
            MediaPlayerFactory.release();
            mMediaPlayer = null;
            isBack = true;
            startActivityForResult(new Intent(this, OrderActivity2.class), 1000);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful order replays mVideoUrl, the episode playing now.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            switchPanel(STATE_NONE);
            playVideo(mVideoUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Pauses and opens the pause panel when the activity stops, so the user comes back to a
        // paused video.
        super.onStop();
        if (mMediaPlayer != null) {
            switchPanel(STATE_PAUSE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VIP users reload mVideoUrl on a resume after the first only when there is no player;
        // one kept across a pause plays on from where it is. isBack is reset first so the saved
        // position is honoured.
        if (!isFirst && mMediaPlayer == null) {
            if (isVip) {
                isBack = false;
                playVideo(mVideoUrl);
            }
        }
    }

    /**
     * 监听播放状态，显示或隐藏缓冲动画
     */
    final PLOnInfoListener onInfoToPlayStateListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:// 开始缓冲
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;

                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:// 缓冲结束
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:// 开始渲染画面
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取播放地址接口
     */
    private void getPlayUrl(ProgramSeries programSeries) {
        // Fetches the play URL for the episode's element id and type. A missing or empty URL shows
        // an error and leaves playback as it is; otherwise isBack is cleared so onPrepared resumes
        // at the saved position.
        mDataLoader.getVideoPlayUrl(programSeries.elementId, programSeries.elementType, new AsyncDataLoadListener<VideoModel>() {
            @Override
            public void onDataLoaded(VideoModel data) {
                if (data == null || data.playUrl == null || "".equals(data.playUrl)) {
                    showErrorCode("播放地址为空！");
                } else {
                    isBack = false;
                    mVideoUrl = data.playUrl; // onResume and onActivityResult replay this episode
                    playVideo(data.playUrl);
                }
            }
        });
    }

    @Override
    public void onCompletion() {
        LogUtil.d("PlayActivity---onCompletion-------------------");
        isCompletion = true;
        if (mWatchRecord != null && "series".equals(mWatchRecord.programType)) {
            playNext();
        } else {
            Toast.makeText(this, getResources().getString(R.string.play_success), Toast.LENGTH_SHORT).show();
            playExit();
        }
    }

    /**
     * 播放失败提示
     */
    @Override
    public boolean onError(int errorCode) {
        mProgressBar.setVisibility(View.GONE);
        if (errorCode == -1) {
            Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * 播放准备完成接口，显示播放总时长等
     */
    @Override
    public void onPrepared(int preparedTime) {
        mProgressBar.setVisibility(View.GONE);
        if (!isBack && mWatchRecord != null) {
            if (mWatchRecord.playTime > 0 && mWatchRecord.playTime < mMediaPlayer.getDuration()) {
                mMediaPlayer.seekTo(mWatchRecord.playTime);
                mMediaPlayer.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete() {
                        LogUtil.d("onSeekComplete---------------");
                        mMediaPlayer.start();//拖动完成后继续播放
                    }
                });
            } else {
                mMediaPlayer.start();
            }
        } else {
            mMediaPlayer.start();
        }
        // Fills the duration label and the bar maximum now that the duration is known.
        refreshSeekBar((int) mMediaPlayer.getCurrentPosition());
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Attaches the newly created surface to the current player, if one is held.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
