/*
 * Full-screen video player driven by remote-control keys: it reads a URL and an optional watch
 * record from the launching intent, creates or reuses a tracked player through MediaPlayerFactory,
 * prepares it asynchronously and resumes from the stored position. Key presses go through
 * dispatchKeyEvent into switchPanel, which sets mState, shows the pause, seek or quit overlay and
 * schedules messages on mHandlerHost. The handler performs the deferred seek, hides the overlay
 * after a pause in input, ticks the position clock and hides the resume banner. mState,
 * mTempPosition and isFirstSeek are shared between key handling and the handler. When a video
 * ends, a series asks DataLoader for the next program and its URL and feeds it back into
 * playVideo; any other video saves its watch record and releases the player.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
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
import com.dralador.xueersi.focus.PlayStateGroup;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity registers itself as the player's prepared, error, completion, buffering and size
 * listener and as the surface callback; info events go to the separate onInfoToPlayStateListener
 * field.
 */
public class PlayActivity extends BaseActivity implements Consts, PLOnPreparedListener, PLOnErrorListener,
        PLOnCompletionListener, SurfaceHolder.Callback, PLOnBufferingUpdateListener, PLOnVideoSizeChangedListener {
    /**
     * All views marked with BindView are injected by ButterKnife.bind in onCreate and are null
     * before that call.
     */
    @BindView(R.id.video_view)
    SurfaceView mMediaSurfaceView;

    @BindView(R.id.progress_loading)
    ProgressBar mProgressBar;

    /**
     * Overlay container shown in the pause, seek and quit states and hidden in STATE_NONE and
     * STATE_REPLAY.
     */
    @BindView(R.id.seek_view)
    RelativeLayout mSeekView;

    @BindView(R.id.seek_bar_panel)
    LinearLayout mSeekBarPanel;
    @BindView(R.id.seek_bottom_panel)
    LinearLayout mSeekBottomPanel;

    /**
     * Max and progress are both in milliseconds, taken from the player's duration and position.
     */
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    @BindView(R.id.current_position_time)
    TextView mCurrentPositionTime;

    @BindView(R.id.duration_time)
    TextView mDurationTime;

    @BindView(R.id.seek_state)
    ImageView mSeekState;

    @BindView(R.id.record_time)
    TextView mRecordTimeView;

    @BindView(R.id.pause_image)
    ImageView mPauseImage;

    @BindView(R.id.quit_view)
    LinearLayout mQuitView;

    /**
     * The three cells of the quit menu, mapped to indexes 0 to 2 in getPlayState.
     */
    @BindView(R.id.play_one)
    RelativeLayout mPlayOne;

    @BindView(R.id.play_two)
    RelativeLayout mPlayTwo;

    @BindView(R.id.play_three)
    RelativeLayout mPlayThree;

    /**
     * Resume banner, shown by getLocalMedia and hidden by the WATCH_RECORD_TIME message five
     * seconds later.
     */
    @BindView(R.id.watch_record_container)
    RelativeLayout mWatchRecordContainer;

    /**
     * Message codes for mHandlerHost: PLAYBACK_UPDATE ticks the position clock, SEEK_END performs
     * the accumulated seek and WATCH_RECORD_TIME hides the resume banner.
     */
    private static final int PLAYBACK_UPDATE = 1003;
    private static final int SEEK_END = 1001;
    private static final int WATCH_RECORD_TIME = 1004;

    /**
     * MEDIA_NONE returns the panel to STATE_NONE, which hides the overlay and resumes playback.
     */
    private static final int MEDIA_NONE = 1002;
    private static final int MEDIA_PAUSE = 2001;

    private static final int RETRY_TIME = 300000;

    /**
     * Seek step per D-pad press, in milliseconds: from 60000, two right presses give a target of
     * 90000.
     */
    private static final int STATE_SEEK_MESC = 15 * 1000;
    /**
     * Set by switchPanel only while a player exists, and read by dispatchKeyEvent to decide what
     * BACK, ENTER and the arrow keys do.
     */
    private int mState = STATE_NONE;

    private static final int STATE_NONE = 0;
    private static final int STATE_PAUSE = 1;
    private static final int STATE_REPLAY = 2;
    private static final int STATE_SEEK_RIGHT = 3;
    private static final int STATE_SEEK_LEFT = 4;
    private static final int STATE_QUIT = 5;

    /**
     * Delays in milliseconds for the handler messages.
     */
    private static final int STATE_DELAYED_TIME_1 = 1*1000;
    private static final int STATE_DELAYED_TIME_2 = 2*1000;
    private static final int STATE_DELAYED_TIME_3 = 3000;
    private static final int STATE_DELAYED_TIME_4 = 4*1000;
    private static final int STATE_DELAYED_TIME_5 = 5*1000;
    private static final int STATE_DELAYED_TIME_10 = 10*1000;
    private static final int STATE_DELAYED_TIME_20 = 20*1000;

    private DataLoader mDataLoader;

    private QNMediaPlayer mMediaPlayer;

    private String blockName;
    private int elementId;
    /**
     * Seek target in milliseconds, built up over a burst of arrow presses and applied by SEEK_END.
     */
    private int mTempPosition = 0;

    private Context mContext;
    private SurfaceHolder mHolder;
    /**
     * When true, the next arrow press first copies the real player position into mTempPosition;
     * SEEK_END sets it back to true.
     */
    private boolean isFirstSeek = true;

    /**
     * Comes from the intent; its playTime is replaced by the stored value, it is saved on exit and
     * it is overwritten with the next episode's data.
     */
    private WatchRecord mWatchRecord;
    private WatchRecordSqliteUtil mWatchRecordSqliteUtil;
    private VideoInfo mTrackerVideoInfo;

    /**
     * Set by onCompletion and cleared by playVideo; while set, arrow seeks do nothing and
     * saveOrUpdate stores 0.
     */
    private boolean isCompletion = false;
    private PlayStateGroup mPlayStateGroup;
    private List<PlayMode> mPlayModeList;

    private String mVideoUrl;
    /**
     * 1 by default; 2 plays a player that already exists without setting a source or preparing,
     * and playExit then neither saves nor releases it.
     */
    private int mScreenType = 1;

    private int mEventId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        ButterKnife.bind(this);
        // The callback must be added before the surface exists so that surfaceCreated can attach
        // the display to the player.
        mHolder = mMediaSurfaceView.getHolder();
        mHolder.addCallback(this);

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mDataLoader = new DataLoader(this);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Replaces the seek-bar thumb with a bitmap scaled to the x73 and y73 dimension sizes.
     */
    private void initView() {
        BitmapDrawable btnDrawable =
                BitmapUtil.getSeekThumbDrawable(this, R.drawable.progress_button
                        , getResources().getDimensionPixelOffset(R.dimen.x73), getResources().getDimensionPixelOffset(R.dimen.y73));
        mSeekBar.setThumb(btnDrawable);
    }

    /**
     * Missing extras default to elementId 0 and screen type 1. getLocalMedia runs before
     * playVideo, so the stored playTime is in place before onPrepared reads it.
     */
    private void initData() {
        Intent playIntent = getIntent();
        mVideoUrl = playIntent.getStringExtra("video_url");
        blockName = playIntent.getStringExtra("blockName");
        elementId = playIntent.getIntExtra("elementId", 0);
        mScreenType = playIntent.getIntExtra("screen_type", 1);

        mWatchRecord = playIntent.getParcelableExtra("program_watch_record");

        mWatchRecordSqliteUtil = new WatchRecordSqliteUtil();

        getLocalMedia();
        playVideo(mVideoUrl);
    }

    /**
     * Looks up stored records by the record's element id and type and uses the first one. The
     * banner appears only for a positive time: 125000 ms shows as 00:02:05. If nothing is stored,
     * the intent's playTime is kept.
     */
    private void getLocalMedia() {

        if (mWatchRecord != null) {
            List<WatchRecord> watchRecords =
                    mWatchRecordSqliteUtil.findByElementIdAndElementType(mWatchRecord.elementId, mWatchRecord.elementType);
            if (watchRecords != null && watchRecords.size() > 0) {

                // The stored value replaces the intent's value even when it is 0, which disables
                // the resume seek in onPrepared.
                mWatchRecord.playTime = watchRecords.get(0).playTime;
                if (mWatchRecord.playTime > 0) {
                    mWatchRecordContainer.setVisibility(View.VISIBLE);
                    String recordTime = String.format(getResources().getString(R.string.watch_record_time)
                            , getPlayTime(watchRecords.get(0).playTime));
                    mRecordTimeView.setText(recordTime);
                    mHandlerHost.sendEmptyMessageDelayed(WATCH_RECORD_TIME, STATE_DELAYED_TIME_5);
                }
            }
        }
    }


    /**
     * Every key-up and every key-down before a player exists is consumed, so BACK has no effect
     * until the player is created. Up and down are swallowed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode =  event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (mMediaPlayer == null) {
                return true;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    // While the quit menu is open, the arrow keys take the default dispatch
                    // instead of seeking.
                    if (mState == STATE_QUIT) {
                        return super.dispatchKeyEvent(event);
                    }

                    switchPanel(STATE_SEEK_RIGHT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mState == STATE_QUIT) {
                        return super.dispatchKeyEvent(event);
                    }

                    switchPanel(STATE_SEEK_LEFT);
                    return true;
                // BACK from any overlay returns to plain playback; from plain playback or replay
                // it opens the quit menu, so BACK never closes the screen directly.
                case KeyEvent.KEYCODE_BACK:

                    if (mState == STATE_PAUSE
                            || mState == STATE_SEEK_RIGHT
                            || mState == STATE_SEEK_LEFT
                            || mState == STATE_QUIT) {
                        switchPanel(STATE_NONE);
                    } else {
                        switchPanel(STATE_QUIT);
                    }
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:

                    if (mState == STATE_QUIT) {
                        return super.dispatchKeyEvent(event);
                    }

                    // ENTER toggles between pause and replay.
                    if (mState == STATE_PAUSE) {
                        switchPanel(STATE_REPLAY);
                    } else {
                        switchPanel(STATE_PAUSE);
                    }
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else {
            // Non-down actions are consumed, so key-up events never reach the default dispatch.
            return true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // playVideo also attaches the holder, so either order of surface creation and player
        // creation ends with the display set.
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

    /**
     * Records the new state, then applies that state's overlay visibility, pending messages and
     * player action.
     */
    private void switchPanel(int state) {

        if (mMediaPlayer == null) {
            return;
        }

        mState = state;

        LogUtil.d("switchPanel----------state="+state);

        switch (state) {
            case STATE_NONE:

                // Dropping a pending SEEK_END means BACK within one second of an arrow press
                // discards that seek.
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);

                mSeekView.setVisibility(View.GONE);
                if (mMediaPlayer != null
                        && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }

                // Clearing the focus group stops keys from going to the quit menu.
                setRootFocusGroup(null);

                break;
            case STATE_PAUSE:

                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.VISIBLE);
                mSeekBottomPanel.setVisibility(View.VISIBLE);
                mQuitView.setVisibility(View.GONE);

                // The clock tick and auto-hide are cancelled so the pause overlay stays until the
                // next key.
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);

                mSeekState.setImageResource(R.drawable.btn_pause);

                playPause();
                break;
            case STATE_REPLAY:

                mSeekView.setVisibility(View.GONE);
                // Only the overlay is hidden; the pause image and panels keep their visibility for
                // the next time the overlay is shown.
                playStart();
                break;

            case STATE_SEEK_RIGHT:

                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mSeekBottomPanel.setVisibility(View.VISIBLE);
                mQuitView.setVisibility(View.GONE);

                mSeekState.setImageResource(R.drawable.seek_right);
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


                // Pending seek, auto-hide and clock messages are cancelled so the quit menu is not
                // closed by a timer.
                mHandlerHost.removeMessages(MEDIA_NONE);
                mHandlerHost.removeMessages(SEEK_END);
                mHandlerHost.removeMessages(PLAYBACK_UPDATE);

                mSeekView.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mSeekBottomPanel.setVisibility(View.GONE);
                mQuitView.setVisibility(View.VISIBLE);

                // The menu and its focus group are rebuilt each time the quit state is entered.
                getPlayState();

                setRootFocusGroup(mPlayStateGroup);

                getRootFocusGroup().onFocusChange(Dir.E);


                break;
        }

    }

    /**
     * Builds a one-row focus group of the three cells and gives it the list of modes: three
     * entries for a series and two otherwise.
     */
    private void getPlayState() {
        mPlayStateGroup = new PlayStateGroup(this);
        mPlayStateGroup.setGroup(new View[][]{{mPlayOne, mPlayTwo, mPlayThree}});

        mPlayStateGroup.map(0, mPlayOne);
        mPlayStateGroup.map(1, mPlayTwo);
        mPlayStateGroup.map(2, mPlayThree);

        mPlayModeList = new ArrayList<>();

        // Mode ids: 1 = exit, 2 = continue, 3 = next episode
        if (mWatchRecord != null && "series".equals(mWatchRecord.programType)){
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_exit), 1));
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_continue), 2));
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_next), 3));
        } else {
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_exit), 1));
            mPlayModeList.add(new PlayMode(getResources().getString(R.string.play_continue), 2));
        }

        mPlayStateGroup.setData(mPlayModeList);
    }

    /**
     * Position and duration in milliseconds go to the bar and, through getPlayTime, to the two
     * time labels.
     */
    private void refreshSeekBar(int position) {
        LogUtil.d("refreshSeekBar---------position="+position);
        if (mMediaPlayer != null) {
            mSeekBar.setProgress(position);
            mSeekBar.setMax((int) mMediaPlayer.getDuration());

            mCurrentPositionTime.setText(getPlayTime(position));
            mDurationTime.setText(getPlayTime((int) mMediaPlayer.getDuration()));
        }
    }

    /**
     * Screen type 2 reuses or creates a player with tracker tag "lvpl" and just starts it.
     * Otherwise an empty URL closes the screen; the player is created or its tracker reset,
     * listeners and display are set, and prepareAsync starts loading.
     */
    private void playVideo(String url) {

        LogUtil.d("PlayActivity---playVideoSpecial-------------" + url);

        try {

            // Zeroed so a new video does not inherit a seek target from the previous one.
            mTempPosition = 0;
            VideoInfo videoInfo;
            if (mScreenType == 2) {
                videoInfo =
                        MediaPlayerFactory.getVideoInfo(String.valueOf(elementId), blockName, blockName, url);
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayerFactory.getInstance(PlayActivity.this, MediaPlayerFactory.getTrackerInfo(PlayActivity.this, videoInfo, "lvpl"));
                }
                playVideoScreen();
                refreshSeekBar((int) mMediaPlayer.getCurrentPosition());
            }  else {

                if (url == null || "".equals(url)) {
                    mProgressBar.setVisibility(View.GONE);
                    finish();
                    return;
                }


                // With a watch record, tracker info comes from the record; an existing player, as
                // in the next-episode path, has its tracker reset to describe the new video.
                if (mWatchRecord != null) {
                    mTrackerVideoInfo =
                            MediaPlayerFactory.getVideoInfo(String.valueOf(mWatchRecord.elementId), mWatchRecord.name, mWatchRecord.name, url);

                    if (mMediaPlayer == null) {
                        mMediaPlayer = MediaPlayerFactory.getInstance(PlayActivity.this, MediaPlayerFactory.getTrackerInfo(PlayActivity.this, mTrackerVideoInfo, "vopl"));
                    } else {
                        mMediaPlayer.resetVideoTracker(this, "vopl", mTrackerVideoInfo);
                    }

                } else {
                    videoInfo =
                            MediaPlayerFactory.getVideoInfo(String.valueOf(elementId), blockName, blockName, url);

                    if (mMediaPlayer == null) {
                        mMediaPlayer = MediaPlayerFactory.getInstance(PlayActivity.this, MediaPlayerFactory.getTrackerInfo(PlayActivity.this, videoInfo, "vopl"));
                    }
                }

                // Cleared before preparing so seeking and saving work again for the new video.
                isCompletion = false;

                if (mMediaPlayer != null) {
                    mMediaPlayer.setDataSource(url);
                    mMediaPlayer.setOnCompletionListener(this);
                    mMediaPlayer.setOnErrorListener(this);
                    mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
                    mMediaPlayer.setOnVideoSizeChangedListener(this);
                    mMediaPlayer.setOnBufferingUpdateListener(this);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.setScreenOnWhilePlaying(true);
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setDisplay(mMediaSurfaceView.getHolder());
                    // prepareAsync returns at once; playback begins in onPrepared.
                    mMediaPlayer.prepareAsync();

                    // The bar and labels are reset to zero and the spinner is shown until
                    // onPrepared or a rendering-start event.
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mCurrentPositionTime.setText("00:00:00");
                    mDurationTime.setText("00:00:00");

                    mProgressBar.setVisibility(View.VISIBLE);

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

    /**
     * Attaches listeners and the display to a player that already has a source and starts it if it
     * is not playing. No prepared listener is set here, so the resume seek in onPrepared does not
     * run on this path.
     */
    public void playVideoScreen() {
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
     * Acts only while playing and then shows the paused position on the bar.
     */
    public void playPause() {
        if (mMediaPlayer != null
                && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            refreshSeekBar((int) mMediaPlayer.getCurrentPosition());
        }
    }

    public void playStart() {
        if (mMediaPlayer != null
                && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * Player position in milliseconds, narrowed to int.
     */
    public int getPositionInfo() {
        return (int) mMediaPlayer.getCurrentPosition();
    }

    /**
     * A press after completion does nothing. Otherwise it adds or subtracts 15000 ms and clamps
     * the target to 0 to duration: with a 100000 ms video at 95000, a right press gives 100000; at
     * 10000, a left press gives 0.
     */
    private void playSeek(boolean isRight) {
        if (isCompletion) {
            return;
        }

        // A paused player is started, so seeking also ends a pause.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }

        // Only the first press of a burst reads the real position; later presses build on the
        // accumulated target.
        if (isFirstSeek) {
            isFirstSeek = false;
            mTempPosition = getPositionInfo();
        }

        mTempPosition = isRight ? (mTempPosition + STATE_SEEK_MESC) : (mTempPosition - STATE_SEEK_MESC);


        if (mTempPosition >= mMediaPlayer.getDuration()) {
            mTempPosition = (int) mMediaPlayer.getDuration();
        } else if (mTempPosition < 0) {
            mTempPosition = 0;
        }

        // The bar shows the target rather than the real position.
        refreshSeekBar(mTempPosition);

        // The actual seek is deferred so repeated key presses accumulate
        mHandlerHost.removeMessages(MEDIA_NONE);
        mHandlerHost.removeMessages(SEEK_END);
        // Each press restarts the one-second timer, so the seek runs one second after the last
        // press.
        mHandlerHost.sendEmptyMessageDelayed(SEEK_END, STATE_DELAYED_TIME_1);
    }

    /**
     * Formats milliseconds as a UTC time of day, which reads as a duration: 3725000 gives
     * 01:02:05. HH wraps after 24 hours, so 90000000 gives 01:00:00.
     */
    private String getPlayTime(int timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // All four message types are removed so that no delayed message touches the views after
        // destruction.
        mHandlerHost.removeMessages(SEEK_END);
        mHandlerHost.removeMessages(MEDIA_NONE);
        mHandlerHost.removeMessages(PLAYBACK_UPDATE);
        mHandlerHost.removeMessages(WATCH_RECORD_TIME);
    }

    /**
     * With screen type 1, the record is saved before the player is released, because saveOrUpdate
     * reads position and duration from the player. With other screen types the player is left
     * alive.
     */
    public void playExit() {
        if (mScreenType == 1) {
            saveOrUpdate();
            mMediaPlayer.stopSend();

            MediaPlayerFactory.release();
            mMediaPlayer = null;
        }

        finish();
    }

    /**
     * Stores the current position while playback has not completed and is before the end;
     * otherwise it stores 0, so the next start is from the beginning and shows no banner. The save
     * runs asynchronously with no result handling.
     */
    private void saveOrUpdate() {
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
     * Closes the overlay and resumes playback through STATE_NONE.
     */
    public void playContinue() {
        switchPanel(STATE_NONE);
    }

    /**
     * Without a watch record nothing happens. A null result exits only after completion, so a
     * mid-play request for the next episode does nothing. A result with no element type shows a
     * message, and any other result starts loading the next episode.
     */
    public void playNext() {

        if (mWatchRecord != null) {
            mDataLoader.getNextProgram(mWatchRecord.programId, mWatchRecord.elementId, new AsyncDataLoadListener<ProgramSeries>() {
                @Override
                public void onDataLoaded(ProgramSeries programSeries) {
                    if (programSeries == null) {
                        if (isCompletion) {
                            playExit();
                        }
                    } else if (programSeries.elementType != null) {

                        // The record is updated first, so playVideo builds tracker info for the
                        // new episode and the next save writes the new episode.
                        mWatchRecord.copyProgramSeries(programSeries);
                        getPlayUrl(programSeries);
                    } else {
                        showErrorCode("没有下一集了");
                    }
                }
            });
        }
    }

    private void getPlayUrl(ProgramSeries programSeries) {
        // Resolves the episode's play URL and hands it to playVideo, which reuses the current
        // player.
        mDataLoader.getVideoPlayUrl(programSeries.elementId, programSeries.elementType, new AsyncDataLoadListener<VideoModel>() {
            @Override
            public void onDataLoaded(VideoModel videoModel) {
                // A missing or empty URL stops here with the error message.
                if (videoModel == null || videoModel.playUrl == null || "".equals(videoModel.playUrl)) {
                    showErrorCode("播放地址为空！");
                    return;
                }

                playVideo(videoModel.playUrl);
            }
        });
    }

    @Override
    public void onCompletion() {
        LogUtil.d("PlayActivity---onCompletion-------------------");
        isCompletion = true;

        if (mWatchRecord != null && "series".equals(mWatchRecord.programType)){

            playNext();
        } else {
            Toast.makeText(PlayActivity.this, this.getResources().getString(R.string.play_success), Toast.LENGTH_SHORT).show();
            playExit();
        }
    }


    @Override
    public boolean onError(int errorCode) {
        mProgressBar.setVisibility(View.GONE);
        switch (errorCode) {
            case -1:
                Toast.makeText(App.getInstance().getApplicationContext(),
                        App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    /**
     * Shows the spinner while buffering and hides it when rendering starts or when buffering ends
     * with the player playing.
     */
    final PLOnInfoListener onInfoToPlayStateListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mProgressBar.setVisibility(View.GONE);
                }

                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mProgressBar.setVisibility(View.GONE);
                break;
            }
        }
    };

    @Override
    public void onPrepared(int preparedTime) {
        mProgressBar.setVisibility(View.GONE);

        mMediaPlayer.start();

        if (mWatchRecord != null && mWatchRecord.playTime > 0
                && mWatchRecord.playTime < mMediaPlayer.getDuration()) {
            mMediaPlayer.seekTo(mWatchRecord.playTime);
        }
        refreshSeekBar((int) mMediaPlayer.getCurrentPosition());
    }

    /**
     * Created with the activity, so its messages run on the main thread and can touch views.
     */
    final private Handler mHandlerHost = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Registers a listener that restarts playback and starts the clock tick 1.5 s
                // later, then seeks to the accumulated target.
                case SEEK_END:
                    if (mMediaPlayer != null) {

                        int duration = (int) mMediaPlayer.getDuration();

                        mMediaPlayer
                                .setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
                                    @Override
                                    public void onSeekComplete() {
                                        LogUtil.d("onSeekComplete---------------");
                                        mMediaPlayer.start();

                                        mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                                        mHandlerHost.sendEmptyMessageDelayed(PLAYBACK_UPDATE, 1500);
                                    }
                                });

                        mMediaPlayer.seekTo(mTempPosition);

                        LogUtil.d("mHandlerHost------------duration="+duration + " mTempPosition="+mTempPosition);

                    }

                    // Reset right after the seek request, so the next arrow press reads a fresh
                    // position.
                    isFirstSeek = true;
                    mTempPosition = 0;

                    mHandlerHost.removeMessages(MEDIA_NONE);
                    // The overlay hides four seconds after the seek unless another key arrives
                    // first.
                    mHandlerHost.sendEmptyMessageDelayed(MEDIA_NONE, STATE_DELAYED_TIME_4);
                    break;

                case MEDIA_NONE:
                    switchPanel(STATE_NONE);
                    break;


                // Reschedules itself every second while a player exists and updates the label only
                // while playing. It stops when switchPanel cancels it for STATE_NONE, pause or
                // quit, or when onDestroy runs.
                case PLAYBACK_UPDATE:

                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mCurrentPositionTime.setText(getPlayTime((int) mMediaPlayer.getCurrentPosition()));
                        }
                        mHandlerHost.removeMessages(PLAYBACK_UPDATE);
                        mHandlerHost.sendEmptyMessageDelayed(PLAYBACK_UPDATE, STATE_DELAYED_TIME_1);
                    }
                    break;

                case WATCH_RECORD_TIME:
                    mWatchRecordContainer.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onVideoSizeChanged(int width, int height) {



    }

    @Override
    public void onBufferingUpdate(int percent) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // playExit() releases the player before finishing. Paused, not stopped, so that the
        // start() in onResume plays on from here.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }
}
