/*
 * Plays a video full screen and is driven by remote-control keys. onCreate binds the views, reads
 * the intent and looks up a saved watch position; playVideo then gets a player from
 * MediaPlayerFactory and prepares it asynchronously, and onPrepared starts playback and seeks to
 * the saved position. Keys pass through dispatchKeyEvent into switchPanel, which moves the single
 * mState field between the hidden, paused, seeking and quit panels. mHandlerHost delivers delayed
 * messages that apply seeks, hide panels and tick the clock. When a video ends, a series asks
 * DataLoader for the next episode; otherwise, and on exit, the position is saved and the player
 * released.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dralador.xueersi.focus.SeriesPlayStateGroup;
import com.dralador.xueersi.util.AsynchronousUtils;
import com.dralador.xueersi.util.BitmapUtil;
import com.dralador.xueersi.util.LogUtil;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.WatchRecordSqliteUtil;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * @Description 播放相关界面
 */
public class SeriesPlayActivity extends BaseActivity implements Consts,
        PLOnPreparedListener, PLOnErrorListener, PLOnCompletionListener,
        SurfaceHolder.Callback,
        PLOnBufferingUpdateListener, PLOnVideoSizeChangedListener {

    /**
     * Player from MediaPlayerFactory, set in playVideo and nulled after each release; most
     * handlers check it for null before use.
     */
    private QNMediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder;
    @BindView(R.id.video_view)
    SurfaceView mMediaSurfaceView;
    @BindView(R.id.progress_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.seek_view)
    RelativeLayout mSeekView;
    @BindView(R.id.seek_bar_panel)
    LinearLayout mSeekBarPanel;
    @BindView(R.id.seek_bottom_panel)
    LinearLayout mSeekBottomPanel;
    @BindView(R.id.seek_state)
    ImageView mSeekState;

    @BindView(R.id.play_one)
    RelativeLayout mPlayOne;

    @BindView(R.id.play_two)
    RelativeLayout mPlayTwo;

    @BindView(R.id.play_three)
    RelativeLayout mPlayThree;
    @BindView(R.id.current_position_time)
    TextView mCurrentPositionTime;
    @BindView(R.id.duration_time)
    TextView mDurationTime;
    @BindView(R.id.quit_view)
    LinearLayout mQuitView;
    @BindView(R.id.pause_image)
    ImageView mPauseImage;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    /**
     * Focus group for the quit panel's buttons, rebuilt by getPlayState each time the quit panel
     * opens.
     */
    private SeriesPlayStateGroup mPlayStateGroup;
    @BindView(R.id.record_time)
    TextView mRecordTimeView;
    @BindView(R.id.watch_record_container)
    RelativeLayout mWatchRecordContainer;
    /**
     * Which panel is showing. Only switchPanel changes it, and dispatchKeyEvent reads it to route
     * keys.
     */
    private int mState = STATE_NONE;
    private String mVideoUrl;
    /**
     * Seek target in milliseconds, summed across a burst of seek presses; reset to 0 when the seek
     * is applied or a new video loads.
     */
    private int mTempPosition = 0;
    /**
     * True until the first press of a seek burst, which seeds mTempPosition from the live
     * position; SEEK_END sets it back to true.
     */
    private boolean isFirstSeek = true;
    /**
     * Set by onCompletion and cleared for each new URL; it blocks seeks and makes saveOrUpdate
     * store position 0.
     */
    private boolean isCompletion = false;
    private boolean isVip;
    private String blockName;
    private int elementId;
    /**
     * Screen type from the intent. Type 2 starts the factory player directly in playVideo; only
     * type 1 saves the record and releases the player in playExit and onDestroy.
     */
    private int mScreenType = 1;
    private List<PlayMode> mPlayModeList;
    // 本地历史播放记录
    private WatchRecord mWatchRecord;
    private WatchRecordSqliteUtil mWatchRecordSqliteUtil;
    private Context mContext;
    private int mEventId = 0;
    // 播放时间限制
    private int limitTime = 180000;
    // 是否受限播放
    private boolean isLimit = false;
    private VideoInfo mTrackerVideoInfo;
    private DataLoader mDataLoader;
    // 事件处理
    private static final int SEEK_END = 1001;
    private static final int MEDIA_NONE = 1002;
    private static final int PLAYBACK_UPDATE = 1003;
    private static final int WATCH_RECORD_TIME = 1004;
    /**
     * Each seek press moves the target by 15 seconds.
     */
    private static final int STATE_SEEK_MESC = 15000;
    private static final int STATE_NONE = 0;
    private static final int STATE_PAUSE = 1;
    private static final int STATE_REPLAY = 2;
    private static final int STATE_SEEK_RIGHT = 3;
    private static final int STATE_SEEK_LEFT = 4;
    private static final int STATE_QUIT = 5;
    private static final int STATE_DELAYED_TIME_20 = 20 * 1000;
    private static final int RETRY_TIME = 30 * 10000;

    private static final int STATE_DELAYED_TIME_10 = 10 * 1000;
    private static final int STATE_DELAYED_TIME_1 = 1 * 1000;
    private static final int STATE_DELAYED_TIME_2 = 2 * 1000;
    private static final int STATE_DELAYED_TIME_3 = 3 * 1000;
    private static final int STATE_DELAYED_TIME_4 = 4 * 1000;
    private static final int STATE_DELAYED_TIME_5 = 5 * 1000;
    private static final int MEDIA_PAUSE = 2001;

    /**
     * Holds the non-VIP limit timer so it can be stopped when the limit is hit or in onDestroy.
     */
    private CompositeDisposable orderDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        // Registering for surface callbacks lets surfaceCreated attach a surface that appears
        // after the player exists.
        mHolder = mMediaSurfaceView.getHolder();
        mHolder.addCallback(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mDataLoader = new DataLoader(this);
        mContext = this;
        // Both calls need the views bound above; initData also starts loading the video.
        initView();
        initData();
    }

    private void initView() {
        // 设置手柄
        BitmapDrawable bitmapDrawable = BitmapUtil.getSeekThumbDrawable(this,
                R.drawable.progress_button,
                getResources().getDimensionPixelOffset(R.dimen.x73),
                getResources().getDimensionPixelOffset(R.dimen.y73));
        // The thumb is the progress_button drawable scaled to the x73 by y73 dimensions.
        mSeekBar.setThumb(bitmapDrawable);
    }

    private void initData() {
        Intent intent = this.getIntent();
        // Missing extras fall back to defaults: a missing isVip means trial playback, and a
        // missing screen type means type 1.
        mVideoUrl = intent.getStringExtra("video_url");
        isVip = intent.getBooleanExtra("isVip", false);
        blockName = intent.getStringExtra("blockName");
        elementId = intent.getIntExtra("elementId", 0);
        mScreenType = intent.getIntExtra("screen_type", 1);
        mWatchRecord = intent.getParcelableExtra("program_watch_record");
        mWatchRecordSqliteUtil = new WatchRecordSqliteUtil();
        // The saved position is loaded before playVideo so onPrepared can seek to it.
        getLocalMedia();
        playVideo(mVideoUrl);
        if (!isVip) {
            // Trial viewers only: every second on the main thread the position is compared with
            // limitTime. At 180200 ms, for example, playback exits, a toast asks the viewer to
            // buy, and the timer stops.
            orderDisposable.add(Flowable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                                   @Override
                                   public void accept(Long tick) throws Exception {
                                       // playExit nulls mMediaPlayer and finishes before onDestroy
                                       // disposes this timer, so a tick may come without a player.
                                       if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() >= limitTime) {
                                           playExit();
                                           Toast.makeText(mContext, "试看结束，请返回后购买", Toast.LENGTH_SHORT).show();
                                           orderDisposable.dispose();
                                       }
                                   }
                               }
                    ));
        }
    }

    // 获取缓存视频位置
    private void getLocalMedia() {
        // With a record from the intent, the database is searched by element id and type, and the
        // first match's playTime is copied into mWatchRecord for onPrepared to use.
        if (mWatchRecord != null) {
            List<WatchRecord> watchRecords = mWatchRecordSqliteUtil
                    .findByElementIdAndElementType(mWatchRecord.elementId,
                            mWatchRecord.elementType);
            if (watchRecords != null && watchRecords.size() > 0) {
                mWatchRecord.playTime = watchRecords.get(0).playTime;
                if (mWatchRecord.playTime > 0) {// 显示播放记录
                    mWatchRecordContainer.setVisibility(View.VISIBLE);
                    mRecordTimeView.setText(String.format(getResources()
                                    .getString(R.string.watch_record_time),
                            getPlayTime(watchRecords.get(0).playTime)));
                    // The resume notice hides itself after 5 seconds through WATCH_RECORD_TIME.
                    mHandlerHost.sendEmptyMessageDelayed(WATCH_RECORD_TIME,
                            STATE_DELAYED_TIME_5);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only key-down events act. Every other action is consumed by returning true, so key-up
        // never reaches default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // With no player, before one is made or after release, every key including Back is
            // swallowed.
            if (mMediaPlayer == null) {
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // 如果底部暂停或快退还未消失，点击返回后先关闭这些界面
                    if (mState == STATE_PAUSE || mState == STATE_SEEK_RIGHT
                            || mState == STATE_SEEK_LEFT || mState == STATE_QUIT) {
                        switchPanel(STATE_NONE);
                    } else {
                        // With no panel showing, Back opens the quit panel instead of leaving, and
                        // a second Back closes it again.
                        switchPanel(STATE_QUIT);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Outside the quit panel, center toggles pause and resume; inside it the event
                    // goes to super so the focused button handles it.
                    if (mState != STATE_QUIT) {
                        if (mState == STATE_PAUSE) {
                            // While isLimit is true, resuming and seeking are replaced by a
                            // payment toast.
                            if (!isLimit) {
                                switchPanel(STATE_REPLAY);
                            } else {// UnOrdered
                                Toast.makeText(mContext, "您尚未付费，请购买后观看",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            switchPanel(STATE_PAUSE);
                        }
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                    break;
                // Each right or left press calls switchPanel again, which steps the target by
                // another 15 seconds.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mState != STATE_QUIT) {
                        if (!isLimit) {
                            switchPanel(STATE_SEEK_RIGHT);
                        } else {// UnOrdered
                            Toast.makeText(mContext, "您尚未付费，请购买后观看",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mState != STATE_QUIT) {
                        if (!isLimit) {
                            switchPanel(STATE_SEEK_LEFT);
                        } else {// UnOrdered
                            Toast.makeText(mContext, "您尚未付费，请购买后观看",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                    break;

                // Up and down are consumed so focus does not move.
                case KeyEvent.KEYCODE_DPAD_UP:
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
            return true;
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Re-attaches the display when the surface is created or recreated after the player
        // already exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private void switchPanel(int state) {
        // Without a player the call does nothing, and mState keeps its old value.
        if (mMediaPlayer == null) {
            return;
        }
        mState = state;
        LogUtil.d("switchPanel----------state=" + state);
        switch (state) {
            // Hides the panel, cancels pending seek, auto-hide and clock messages, resumes a
            // paused player and drops focus.
            case STATE_NONE:
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                mSeekView.setVisibility(View.GONE);
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
                // 清除焦点
                this.setRootFocusGroup(null);
                break;
            case STATE_PAUSE:
                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.VISIBLE);
                mSeekBottomPanel.setVisibility(View.VISIBLE);
                mQuitView.setVisibility(View.GONE);
                // Removing these messages keeps the pause panel from hiding itself and stops the
                // clock while paused.
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mSeekState.setImageResource(R.drawable.btn_pause);
                playPause();
                break;
            case STATE_REPLAY:
                mSeekView.setVisibility(View.GONE);
                // mState becomes STATE_REPLAY, which dispatchKeyEvent treats like no panel, so the
                // next center press pauses again.
                playStart();
                break;
            case STATE_SEEK_RIGHT:
                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mSeekBottomPanel.setVisibility(View.VISIBLE);
                mQuitView.setVisibility(View.GONE);
                mSeekState.setImageResource(R.drawable.seek_right);
                // No hide is scheduled here: playSeek schedules SEEK_END, which then schedules
                // MEDIA_NONE.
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
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mSeekBottomPanel.setVisibility(View.GONE);
                mQuitView.setVisibility(View.VISIBLE);
                // Builds the buttons and their focus group before focus enters it from direction
                // E.
                getPlayState();
                // 添加焦点
                this.setRootFocusGroup(mPlayStateGroup);
                this.getRootFocusGroup().onFocusChange(Dir.E);
                break;
        }
    }

    private void getPlayState() {
        mPlayStateGroup = new SeriesPlayStateGroup(this);
        // One row of three views, mapped to indexes 0 to 2. Series records get three modes (exit
        // 1, continue 2, next 3); other records get only exit and continue.
        mPlayStateGroup.setGroup(new View[][]{new View[]{mPlayOne, mPlayTwo,
                mPlayThree}});
        mPlayStateGroup.map(0, mPlayOne);
        mPlayStateGroup.map(1, mPlayTwo);
        mPlayStateGroup.map(2, mPlayThree);
        mPlayModeList = new ArrayList<>();
        if (mWatchRecord != null && "series".equals(mWatchRecord.programType)) {
            mPlayModeList.add(new PlayMode(getResources().getString(
                    R.string.play_exit), 1));
            mPlayModeList.add(new PlayMode(getResources().getString(
                    R.string.play_continue), 2));
            mPlayModeList.add(new PlayMode(getResources().getString(
                    R.string.play_next), 3));
        } else {
            mPlayModeList.add(new PlayMode(getResources().getString(
                    R.string.play_exit), 1));
            mPlayModeList.add(new PlayMode(getResources().getString(
                    R.string.play_continue), 2));
        }
        mPlayStateGroup.setData(mPlayModeList);
    }

    /**
     * The seek bar counts milliseconds, and both labels are formatted by getPlayTime.
     */
    private void refreshSeekBar(int progress) {
        LogUtil.d("refreshSeekBar---------position=" + progress);
        if (mMediaPlayer != null) {
            mSeekBar.setProgress(progress);
            mSeekBar.setMax((int) mMediaPlayer.getDuration());
            mCurrentPositionTime.setText(getPlayTime(progress));
            mDurationTime.setText(getPlayTime((int) mMediaPlayer.getDuration()));
        }
    }


    private void playVideo(String url) {
        LogUtil.d("PlayActivity---playVideoSpecial-------------" + url);
        try {
            // Any previous player is released first, so switching to the next episode goes through
            // this same path; resetting mTempPosition drops any pending seek target.
            MediaPlayerFactory.release();
            mMediaPlayer = null;
            mTempPosition = 0;
            // Screen type 2 builds tracker info tagged "lvpl" from the intent's ids and starts the
            // factory player at once through playVideoScreen, without setDataSource or
            // prepareAsync here.
            if (mScreenType == 2) { // 单独处理录播
                VideoInfo videoInfo = MediaPlayerFactory.getVideoInfo(String.valueOf(elementId),
                        blockName, blockName, url);
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayerFactory.getInstance(this,
                            MediaPlayerFactory.getTrackerInfo(this, videoInfo,
                                    "lvpl"));
                }
                playVideoScreen();
                refreshSeekBar((int) mMediaPlayer.getCurrentPosition()); // 获取播放的时间
            } else if (url != null && !"".equals(url)) {
                // elementId 为节目或者系列的id
                if (mWatchRecord != null) {
                    // With a watch record, tracking info uses the record's id and name; otherwise
                    // it uses the intent's elementId and blockName.
                    mTrackerVideoInfo = MediaPlayerFactory.getVideoInfo(
                            String.valueOf(mWatchRecord.elementId), mWatchRecord.name, mWatchRecord.name, url);
                    if (mMediaPlayer == null) { // 初始化的时候调用
                        mMediaPlayer = MediaPlayerFactory.getInstance(this,
                                MediaPlayerFactory.getTrackerInfo(this, mTrackerVideoInfo,
                                        "vopl"));
                    } else {
                        mMediaPlayer.resetVideoTracker(this,
                                "vopl", mTrackerVideoInfo);
                    }
                } else {
                    VideoInfo videoInfo = MediaPlayerFactory.getVideoInfo(String.valueOf(elementId),
                            blockName, blockName, url);
                    if (mMediaPlayer == null) {
                        mMediaPlayer = MediaPlayerFactory.getInstance(this,
                                MediaPlayerFactory.getTrackerInfo(this,
                                        videoInfo, "vopl"));
                    }
                }
                // Cleared so that a new episode can seek and save its position normally.
                isCompletion = false;
                if (mMediaPlayer != null) {
                    mHolder = mMediaSurfaceView.getHolder();
                    mHolder.addCallback(this);
                    mMediaPlayer.setDataSource(url);
                    mMediaPlayer.setOnCompletionListener(this);
                    mMediaPlayer.setOnErrorListener(this);
                    mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
                    mMediaPlayer.setOnVideoSizeChangedListener(this);
                    mMediaPlayer.setOnBufferingUpdateListener(this);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.setDisplay(mMediaSurfaceView.getHolder());
                    mMediaPlayer.setScreenOnWhilePlaying(true);
                    mMediaPlayer.setOnPreparedListener(this);
                    // Until onPrepared fires, the bar and labels show zero and the loading spinner
                    // stays visible.
                    mMediaPlayer.prepareAsync();
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mCurrentPositionTime.setText("00:00:00");
                    mDurationTime.setText("00:00:00");
                    mProgressBar.setVisibility(View.VISIBLE); // 缓冲圈显示
                } else {
                    this.finish();
                }
            } else {
                // A missing or empty URL closes the screen without playing.
                mProgressBar.setVisibility(View.GONE);
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A player that cannot be set up shows the playback error and closes the screen.
            onError(-1);
            finish();
        }
    }

    /*
     * 播放录播
     */
    public void playVideoScreen() {
        // Sets the same listeners as playVideo but does no prepare, and starts the player only if
        // it is not already playing.
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setDisplay(mMediaSurfaceView.getHolder());
        mMediaPlayer.setLooping(false);
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * The seek bar is refreshed at the paused position so the pause panel shows where playback
     * stopped.
     */
    public void playPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            refreshSeekBar((int) mMediaPlayer.getCurrentPosition()); // 获得当前的进度
        }
    }

    public void playStart() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * Only called from playSeek, after switchPanel has confirmed a player exists.
     */
    public int getPositionInfo() {
        return (int) mMediaPlayer.getCurrentPosition();
    }

    // 快进/快退
    private void playSeek(boolean isRight) {
        // After completion, or while the video still loads (duration 0), seeking is ignored. A
        // paused player is started first so the seek applies to live playback.
        if (isCompletion || mMediaPlayer.getDuration() <= 0) {
            return;
        }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        // The first press starts from the live position. For example, at 60000 ms two right
        // presses give 75000 and then 90000, because later presses build on mTempPosition.
        if (isFirstSeek) {
            isFirstSeek = false;
            mTempPosition = getPositionInfo();
        }
        mTempPosition = isRight ? mTempPosition + STATE_SEEK_MESC
                : (mTempPosition - STATE_SEEK_MESC);
        // Clamps the target. With a 600000 ms video, 610000 becomes 595000, five seconds before
        // the end; a left press at 10000 gives -5000, which becomes 0.
        if (mTempPosition >= mMediaPlayer.getDuration()) {
            mTempPosition = (int) mMediaPlayer.getDuration()
                    - STATE_DELAYED_TIME_5;
        } else {
            if (mTempPosition < 0) { // 重新播放时间
                mTempPosition = 0;
            }
        }
        refreshSeekBar(mTempPosition);
        mHandlerHost.removeMessages(MEDIA_NONE);
        mHandlerHost.removeMessages(SEEK_END);
        // Each press pushes SEEK_END back by one second, so a quick burst of presses ends in a
        // single seekTo with the summed target.
        mHandlerHost.sendEmptyMessageDelayed(SEEK_END, STATE_DELAYED_TIME_1);
    }

    /**
     * Shows the loading spinner while buffering and hides it once frames render.
     */
    final PLOnInfoListener onInfoToPlayStateListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    // At the end of buffering the spinner hides only if playback is running; while
                    // paused it stays until rendering starts.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };


    /**
     * Formats milliseconds as a clock time. The GMT zone keeps the local offset out, so 3725000
     * gives 01:02:05.
     */
    private String getPlayTime(int progress) {
        Date date = new Date(progress);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }

    /**
     * Created while the activity is constructed, so messages are handled on the main thread and
     * may touch views.
     */
    private Handler mHandlerHost = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEEK_END:
                    if (mMediaPlayer != null) {
                        int maxDuration = (int) mMediaPlayer.getDuration();
                        // The listener set at each seek restarts playback once the seek lands and
                        // restarts the clock ticks 1.5 seconds later.
                        mMediaPlayer
                                .setOnSeekCompleteListener(new PLOnSeekCompleteListener() {

                                    @Override
                                    public void onSeekComplete() {
                                        LogUtil.d("onSeekComplete---------------");
                                        mMediaPlayer.start();
                                        removeMessages(PLAYBACK_UPDATE);
                                        sendEmptyMessageDelayed(
                                                PLAYBACK_UPDATE, 1500);
                                    }
                                });
                        mMediaPlayer.seekTo(mTempPosition);
                        LogUtil.d("mHandlerHost------------duration=" + maxDuration
                                + " mTempPosition=" + mTempPosition);
                    }
                    // Resetting these makes the next press begin a new burst; the panel hides 4
                    // seconds later through MEDIA_NONE.
                    isFirstSeek = true;
                    mTempPosition = 0;
                    removeMessages(MEDIA_NONE);
                    sendEmptyMessageDelayed(MEDIA_NONE,
                            STATE_DELAYED_TIME_4);
                    break;
                case MEDIA_NONE:
                    switchPanel(STATE_NONE);
                    break;
                // Repeats every second until STATE_NONE, STATE_PAUSE or STATE_QUIT removes it or
                // the player is gone; the label changes only while playing.
                case PLAYBACK_UPDATE:
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mCurrentPositionTime.setText(getPlayTime((int) mMediaPlayer
                                    .getCurrentPosition()));
                        }
                        removeMessages(PLAYBACK_UPDATE);
                        sendEmptyMessageDelayed(PLAYBACK_UPDATE,
                                STATE_DELAYED_TIME_1);
                    }
                    break;
                // Hides the resume notice shown by getLocalMedia.
                case WATCH_RECORD_TIME:
                    mWatchRecordContainer.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops the handler from touching views after destroy.
        mHandlerHost.removeMessages(SEEK_END);
        mHandlerHost.removeMessages(MEDIA_NONE);
        mHandlerHost.removeMessages(PLAYBACK_UPDATE);
        mHandlerHost.removeMessages(WATCH_RECORD_TIME);
        if(orderDisposable != null){
            orderDisposable.dispose();
            orderDisposable.clear();
        }
        // Closed without playExit: the player of screen type 1 is released here.
        if (mScreenType == 1 && mMediaPlayer != null) {
            MediaPlayerFactory.release();
            mMediaPlayer = null;
        }
    }

    // 退出播放
    public void playExit() {
        // Only screen type 1 saves the record and releases the player; other types just finish.
        // saveOrUpdate runs first because it reads the player's position.
        if (mScreenType == 1) {
            saveOrUpdate();
            mMediaPlayer.stopSend();
            MediaPlayerFactory.release();
            mMediaPlayer = null;
        }
        this.finish();
    }

    // 保存播放记录
    private void saveOrUpdate() {
        // Needs both a record and a player. A position at or past the duration, or a completed
        // video, stores 0, so the next open starts from the beginning and shows no resume notice.
        if (mWatchRecord != null && mMediaPlayer != null) {
            if (mMediaPlayer.getCurrentPosition() >= mMediaPlayer.getDuration() || isCompletion) {
                mWatchRecord.playTime = 0;
            } else {
                // A trial viewer past three minutes is stored at 2:50; a VIP viewer where they are.
                if (!isVip && (int) mMediaPlayer.getCurrentPosition() > 180000) {// 播放3分钟后的数据
                    // 170000 lies below limitTime, so a resumed trial plays 10 seconds before the
                    // timer exits.
                    mWatchRecord.playTime = 170000;
                } else {
                    mWatchRecord.playTime = (int) mMediaPlayer.getCurrentPosition();
                }
            }
            // The save is started and not awaited.
            AsynchronousUtils.saveOrUpdateRecord(mWatchRecord).subscribe();
        }
    }

    /**
     * Hides the quit panel and resumes playback.
     */
    public void playContinue() {
        switchPanel(STATE_NONE);
    }

    // 播放下一集
    public void playNext() {
        // Without a watch record nothing happens.
        if (mWatchRecord != null) {
            if (isVip) {
                mDataLoader.getNextProgram(mWatchRecord.programId,
                        mWatchRecord.elementId,
                        new AsyncDataLoadListener<ProgramSeries>() {

                            @Override
                            public void onDataLoaded(ProgramSeries programSeries) {
                                // A null result exits only after completion; when chosen from the
                                // quit panel, the current video keeps playing.
                                if (programSeries == null) {
                                    if (isCompletion) { // 如果播放完成后
                                        playExit();
                                    }
                                } else if (programSeries.elementType != null) {
                                    // The record takes the next program's fields before the URL is
                                    // fetched, so playVideo and a later save use the new episode.
                                    mWatchRecord.copyProgramSeries(programSeries);
                                    getPlayUrl(programSeries);
                                } else {
                                    showErrorCode("没有下一集了");
                                }
                            }
                        });
            } else {
                // A trial viewer is sent back without saveOrUpdate; onDestroy still releases a
                // type 1 player.
                Toast.makeText(mContext, "试看结束，请返回后购买", Toast.LENGTH_SHORT)
                        .show();
                this.finish();
            }
        }
    }

    private void getPlayUrl(ProgramSeries programSeries) {
        mDataLoader.getVideoPlayUrl(programSeries.elementId, programSeries.elementType,
                new AsyncDataLoadListener<VideoModel>() {

                    @Override
                    public void onDataLoaded(VideoModel videoModel) {
                        // A missing model or a missing or empty URL shows an error instead of
                        // starting playback.
                        if (videoModel != null && videoModel.playUrl != null
                                && !"".equals(videoModel.playUrl)) {
                            playVideo(videoModel.playUrl);
                        } else {
                            showErrorCode("播放地址为空！");
                        }
                    }
                });
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onCompletion() {
        LogUtil.d("PlayActivity---onCompletion-------------------");
        // Set first so that playNext's null branch exits and saveOrUpdate stores 0.
        isCompletion = true;
        if (mWatchRecord != null && "series".equals(mWatchRecord.programType)) {
            playNext();
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.play_success), Toast.LENGTH_SHORT).show();
            playExit();
        }
    }

    @Override
    public boolean onError(int code) {
        // Only code -1 shows a toast, and it uses the application context because playVideo
        // finishes right after calling this with -1. Every code returns true.
        mProgressBar.setVisibility(View.GONE);
        switch (code) {
            case -1:
                Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(int preparedTime) {
        mProgressBar.setVisibility(View.GONE);
        // Starts, then seeks to the saved position only when it lies inside the video. For
        // example, 120000 in a 600000 ms video seeks; 0, or a value at or past the duration, plays
        // from the start.
        mMediaPlayer.start();
        if (mWatchRecord != null && mWatchRecord.playTime > 0
                && mWatchRecord.playTime < mMediaPlayer.getDuration()) {
            mMediaPlayer.seekTo(mWatchRecord.playTime);
        }
        refreshSeekBar((int) mMediaPlayer.getCurrentPosition());
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
