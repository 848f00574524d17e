/*
 * Wraps the base media player so that each playback transition is reported to a tracking Play and
 * to a VideoState callback before the caller's own listener runs. The constructor picks an info
 * provider by play type, gets a Play from PlayFactory and registers internal listeners on the base
 * player, while the public setOn*Listener methods only store the caller's listener for those
 * internal ones to forward to. Control calls report a state first and then delegate to the base
 * player. The fields meta, isPrepared and seekTime are shared between control calls and callbacks,
 * and resetVideoTracker ends one Play and starts another.
 */
package com.dralador.tracker;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.dralador.baseplayer.OTVPlayer2;
import com.dralador.tracker.entity.LiveMetaInfo;
import com.dralador.tracker.entity.MetaInfo;
import com.dralador.tracker.entity.ShiftMetaInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.entity.VodMetaInfo;
import com.dralador.tracker.play.Play;
import com.dralador.tracker.play.PlayFactory;
import com.dralador.tracker.provider.IInfoProvider;
import com.dralador.tracker.provider.ILiveInfoProvider;
import com.dralador.tracker.provider.IShiftInfoProvider;
import com.dralador.tracker.provider.IVodInfoProvider;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.io.IOException;
import java.util.Date;

public class QNMediaPlayer extends OTVPlayer2 {

    /**
     * Tracking session for the current video, replaced by resetVideoTracker; most methods call it
     * without a null check, so it must exist once the constructor returns.
     */
    private Play play = null;
    private Tracker tracker = null;
    private VideoInfo videoInfo;
    private IVodInfoProvider mediaProvider;
    private IShiftInfoProvider shiftProvider;
    private IVodInfoProvider vodProvider;
    private ILiveInfoProvider liveProvider;
    private Context context;
    private String playType;
    /**
     * True once onPrepared has fired for the current session and reset by resetVideoTracker; while
     * false, an error closes the preparation phase as failed.
     */
    private boolean isPrepared;
    /**
     * Receives every state that is reported to the Play; VideoState.NONE discards them.
     */
    private VideoState stateChanged;
    /**
     * Metadata handed to generalEndPerparing, built from the player on the first prepare or early
     * error unless setMeta or endPrepared already supplied it.
     */
    private MetaInfo meta;
    /**
     * Caller-supplied listeners, stored by the public setters and called by the internal listeners
     * after tracking; null means nothing is forwarded.
     */
    private PLOnBufferingUpdateListener mBufferingUpdateListener = null;
    private PLOnCompletionListener mCompletionListener = null;
    private PLOnErrorListener mErrorListener = null;
    private PLOnInfoListener mInfoListener = null;
    private PLOnPreparedListener mPreparedListener = null;
    private PLOnSeekCompleteListener mSeekCompleteListener = null;
    /**
     * Wall-clock milliseconds of the last seekTo or seek completion; buffering reported within
     * 2000 ms of it is ignored, and the initial 0 lets buffering through before any seek.
     */
    private long seekTime = 0;
    /**
     * Listeners actually registered on the base player; each reports to play and stateChanged,
     * then forwards to the matching caller listener.
     */
    private PLOnBufferingUpdateListener internalOnBufferingUpdateListener;
    private PLOnCompletionListener internalOnCompletionListener;
    private PLOnErrorListener internalOnErrorListener;
    private PLOnInfoListener internalOnInfoListener;
    private PLOnPreparedListener internalOnPreparedListener;
    private PLOnSeekCompleteListener internalOnSeekCompleteListener;

    /**
     * Play type codes from TrackerInfo or resetVideoTracker; they choose the info provider, the
     * Play built by PlayFactory and the kind of MetaInfo.
     */
    public static final String PLAYTYPE_LIVE = "lvpl";
    public static final String PLAYTYPE_VOD = "vopl";
    public static final String PLAYTYPE_VIDEOAD = "adpl";
    public static final String PLAYTYPE_SHIFT = "sfpl";

    /**
     * Uses VideoState.NONE, so states reach only the Play.
     */
    public QNMediaPlayer(Context context, TrackerInfo info) {
        this(context, info, VideoState.NONE);
    }

    /**
     * info must be non-null with a set playType and tracker: the switch throws on a null type and
     * tracker.getAppId() is called unconditionally.
     */
    public QNMediaPlayer(Context context, TrackerInfo info, VideoState stateChanged) {
        super(context);
        this.context = context;
        if (info != null) {
            this.tracker = info.tracker;
            this.videoInfo = info.videoInfo;
            this.playType = info.playType;
        }
        this.stateChanged = stateChanged;
        isPrepared = false;

        mediaProvider = new IVodInfoProvider() {
            @Override
            public double getPosition() {
                return QNMediaPlayer.this.getCurrentPosition() / 1000.0;
            }

            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getFramesPerSecond() {
                return -1;
            }
        };
        // Shift playback reports no position (null) and zero bitrate and frame rate.
        shiftProvider = new IShiftInfoProvider() {

            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getFramesPerSecond() {
                return 0;
            }

            @Override
            public Date getPosition() {
                return null;
            }
        };
        // Position in seconds from the player's millisecond position, e.g. 90500 ms gives 90.5;
        // bitrate is reported as 0 and frame rate as -1.
        vodProvider = new IVodInfoProvider() {
            @Override
            public double getPosition() {
                return QNMediaPlayer.this.getCurrentPosition() / 1000.0;
            }

            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getFramesPerSecond() {
                return -1;
            }
        };
        // Live playback has no position, only zero bitrate and frame rate.
        liveProvider = new ILiveInfoProvider() {
            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getFramesPerSecond() {
                return 0;
            }
        };


        // The ad type shares the VOD provider; an unknown type leaves infoProvider null and still
        // reaches PlayFactory.
        IInfoProvider infoProvider = null;
        switch (this.playType) {
            case PLAYTYPE_LIVE:
                infoProvider = liveProvider;
                break;
            case PLAYTYPE_VOD:
                infoProvider = vodProvider;
                break;
            case PLAYTYPE_VIDEOAD:
                infoProvider = vodProvider;
                break;
            case PLAYTYPE_SHIFT:
                infoProvider = shiftProvider;
                break;
            default:
                break;
        }
        play = PlayFactory.getPlayInstance(this.playType, tracker.getAppId(), this.videoInfo, infoProvider, this.context);

        internalOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                if (mBufferingUpdateListener != null) {
                    mBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        };
        internalOnCompletionListener = new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // STOPPED reaches both the Play and the state callback before the caller's
                // completion listener runs.
                play.onStateChanged(VideoState.STOPPED);
                stateChanged.onStateChanged(VideoState.STOPPED);
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion();
                }
            }
        };
        internalOnErrorListener = new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // Only two framework error codes get their own name; every other code is reported
                // as MEDIA_ERROR_UNKNOWN.
                switch (errorCode) {
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        play.onError("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        play.onError("MEDIA_ERROR_SERVER_DIED");
                        break;
                    default:
                        play.onError("MEDIA_ERROR_UNKNOWN");
                }
                play.onStateChanged(VideoState.ERROR_END);
                stateChanged.onStateChanged(VideoState.ERROR_END);
                // An error before onPrepared closes the preparation phase as failed, so the
                // tracker still gets an end for every begin, whether or not the caller supplies
                // an error listener.
                if (!isPrepared) {
                    if (meta == null) {
                        meta = getMetaInfo(mMediaPlayer);
                    }
                    play.generalEndPerparing(false, meta);
                }
                // When the caller supplies an error listener its result is returned directly.
                if (mErrorListener != null) {
                    return mErrorListener.onError(errorCode);
                }
                return false;
            }
        };
        internalOnInfoListener = new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {

                switch (what) {
                    // Example: a seek at 10000 ms and a buffering start at 11500 ms are 1500 ms
                    // apart, not over 2000, so no BUFFERING is reported; a start at 12500 ms is
                    // reported.
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_START: // buffering start
                        if ((System.currentTimeMillis() - seekTime) > 2000)//seek后2秒后在改变状态才有效
                        {
                            play.onStateChanged(VideoState.BUFFERING);
                            stateChanged.onStateChanged(VideoState.BUFFERING);
                        }
                        break;
                    // Buffering end reports PLAYING even when the matching start was dropped after
                    // a seek.
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_END: // buffering end
                        play.onStateChanged(VideoState.PLAYING);
                        stateChanged.onStateChanged(VideoState.PLAYING);
                        break;
                }
                // Every info event, whether handled above or not, reaches the caller's listener.
                if (mInfoListener != null) {
                    mInfoListener.onInfo(what, extra);
                }
            }
        };
        internalOnPreparedListener = new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {

                // The caller's listener runs first; isPrepared is set before the phase is closed
                // as successful, so a later error no longer ends the preparation a second time.
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(preparedTime);
                }
                if (meta == null) {
                    meta = getMetaInfo(mMediaPlayer);
                }
                isPrepared = true;
                play.generalEndPerparing(true, meta);
            }
        };
        internalOnSeekCompleteListener = new PLOnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Restarts the 2000 ms window when the seek lands, so buffering right after it is
                // also ignored.
                seekTime = System.currentTimeMillis();
                play.onStateChanged(VideoState.PLAYING);
                stateChanged.onStateChanged(VideoState.PLAYING);
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete();
                }
            }
        };
        // Registered through super because this class's own setters only store the caller's
        // listener and would not reach the base player.
        super.setOnBufferingUpdateListener(internalOnBufferingUpdateListener);
        super.setOnCompletionListener(internalOnCompletionListener);
        super.setOnErrorListener(internalOnErrorListener);
        super.setOnInfoListener(internalOnInfoListener);
        super.setOnPreparedListener(internalOnPreparedListener);
        super.setOnSeekCompleteListener(internalOnSeekCompleteListener);
    }

    /**
     * Also pushes the info into the current Play, if there is one; resetVideoTracker later
     * replaces it with its own argument.
     */
    public void setVideoInfo(VideoInfo info) {
        this.videoInfo = info;
        if (play != null) {
            play.setVideoInfo(this.videoInfo);
        }
    }

    /**
     * When set before onPrepared or an early error, this metadata is used instead of the one
     * getMetaInfo would build.
     */
    public void setMeta(MetaInfo info) {
        this.meta = info;
    }

    /**
     * Ends the current tracking session before creating a new one; meta is cleared so the next
     * preparation builds it for the new type, and isPrepared so an error before that preparation
     * is reported as a failed one.
     */
    public void resetVideoTracker(Context context, String playType,
                                  VideoInfo videoInfo) {
        play.endPlay();
        meta = null;
        isPrepared = false;
        this.context = context;
        this.videoInfo = videoInfo;
        this.playType = playType;


        // A null playType throws at equals; an unknown one leaves infoProvider null.
        IInfoProvider infoProvider = null;
        if (this.playType.equals(PLAYTYPE_LIVE)) {
            infoProvider = liveProvider;
        } else if (this.playType.equals(PLAYTYPE_VOD)) {
            infoProvider = vodProvider;
        } else if (this.playType.equals(PLAYTYPE_SHIFT)) {
            infoProvider = shiftProvider;
        } else if (this.playType.equals(PLAYTYPE_VIDEOAD)) {
            infoProvider = vodProvider;
        }

        // Reuses the tracker from construction, so the app id stays the same across resets.
        play = PlayFactory.getPlayInstance(this.playType, tracker.getAppId(), this.videoInfo, infoProvider, this.context);
    }

    /**
     * Lets the caller report a state directly; BUFFERING within 2000 ms of the last seek is
     * dropped, and nothing is reported while play is null.
     */
    public void onStateChanged(String stateType) {
        if (stateType == VideoState.BUFFERING) {
            if ((System.currentTimeMillis() - seekTime) < 2000)//seek后2秒后在改变状态才有效
            {
                return;
            }
        }
        if (play != null) {
            play.onStateChanged(stateType);
            stateChanged.onStateChanged(stateType);
        }
    }

    /**
     * Builds metadata matching the play type; for VOD and ads the duration goes from milliseconds
     * to whole seconds by integer division, e.g. 125900 gives 125, and an unknown type returns
     * null.
     */
    private MetaInfo getMetaInfo(PLMediaPlayer player) {

        MetaInfo info = null;
        if (playType.equals(PLAYTYPE_VIDEOAD) || playType.equals(PLAYTYPE_VOD)) {
            info = new VodMetaInfo();
            VodMetaInfo meta = (VodMetaInfo) info;
            meta.videoDuration = player.getDuration() / 1000;
        } else if (playType.equals(PLAYTYPE_LIVE)) {
            info = new LiveMetaInfo();
        } else if (playType.equals(PLAYTYPE_SHIFT)) {
            info = new ShiftMetaInfo();
        }

        return info;
    }

    /**
     * Each control method reports its state before delegating, so tracking sees the transition
     * even if the base call then throws IllegalStateException.
     */
    public void pause() throws IllegalStateException {
        play.onStateChanged(VideoState.PAUSED);
        stateChanged.onStateChanged(VideoState.PAUSED);
        super.pause();
    }

    /**
     * beginPerparing opens the preparation phase that onPrepared, an early error or endPrepared
     * closes; it runs before super.prepareAsync so the phase is open before any callback.
     */
    public void prepareAsync() throws IllegalStateException {

        play.beginPerparing();
        play.onStateChanged(VideoState.PREPARING);
        stateChanged.onStateChanged(VideoState.PREPARING);
        super.prepareAsync();
    }

    /**
     * Ends the tracking session before the base player is released.
     */
    public void release() {
        play.endPlay();
        super.release();
    }

    /**
     * seekTime is stamped before seeking so buffering reported during the seek falls inside the
     * 2000 ms window.
     */
    public void seekTo(int msec) throws IllegalStateException {
        seekTime = System.currentTimeMillis();
        play.onStateChanged(VideoState.SEEKING);
        stateChanged.onStateChanged(VideoState.SEEKING);
        super.seekTo(msec);
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
        super.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        super.setLooping(looping);
    }

    /**
     * Setters only store the listener for the registered internal one to call after tracking;
     * passing null stops forwarding.
     */
    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mInfoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    /**
     * Keeps the screen on during playback before starting the base player.
     */
    public void start() throws IllegalStateException {
        play.onStateChanged(VideoState.PLAYING);
        stateChanged.onStateChanged(VideoState.PLAYING);
        setScreenOnWhilePlaying(true);
        super.start();
    }

    public void stop() throws IllegalStateException {

        play.onStateChanged(VideoState.STOPPED);
        stateChanged.onStateChanged(VideoState.STOPPED);
        super.stop();
    }

    /**
     * Bundles the constructor inputs; tracker and playType must be set, and videoInfo is handed to
     * the Play.
     */
    public static class TrackerInfo {
        public Tracker tracker;
        public String playType;
        public VideoInfo videoInfo;

        public TrackerInfo(Tracker tracker, String playType, VideoInfo videoInfo) {
            this.tracker = tracker;
            this.playType = playType;
            this.videoInfo = videoInfo;
        }

    }


    /**
     * Lets the caller close the preparation phase; a null meta keeps the stored one, and with none
     * stored nothing is reported.
     */
    public void endPrepared(Boolean success, MetaInfo meta) {

        if (meta != null) {
            this.meta = meta;
        }

        if (this.meta != null) {
            play.generalEndPerparing(success, this.meta);
        }
    }

    /**
     * The shorter overloads fill missing parameters with "-" and the occurrence ID with 1 before
     * delegating.
     */
    public boolean traceEvent(String eventCode, String parameter1, String parameter2, int singleOccurrenceID) {
        return play.traceEvent(eventCode, parameter1, parameter2, singleOccurrenceID);
    }

    public boolean traceEvent(String eventCode, String parameter) {
        return play.traceEvent(eventCode, parameter, "-", 1);
    }

    public boolean traceEvent(String eventCode, int singleOccurrenceID) {
        return play.traceEvent(eventCode, "-", "-", singleOccurrenceID);
    }

    public boolean traceEvent(String eventCode) {
        return play.traceEvent(eventCode, "-", "-", 1);
    }

    /**
     * Returns the Play's event ID, which endEvent takes to close the event; shorter overloads
     * default the same way as traceEvent.
     */
    public int beginEvent(String eventCode, String parameter1, String parameter2, int singleOccurrenceID) {
        return play.beginEvent(eventCode, parameter1, parameter2, singleOccurrenceID);
    }

    public void setVisible(boolean visible) {
        play.setVisibility(visible);
    }

    public int beginEvent(String eventCode, int singleOccurrenceID) {
        return play.beginEvent(eventCode, "-", "-", singleOccurrenceID);
    }

    public int beginEvent(String eventCode) {
        return play.beginEvent(eventCode, "-", "-", 1);
    }

    public int beginEvent(String eventCode, String parameter) {
        return play.beginEvent(eventCode, parameter, "-", 1);
    }

    public boolean endEvent(int eventID) {
        return play.endEvent(eventID);
    }

    public int getCurrentBitrate() {
        return play.getCurrentBitrate();
    }

    /**
     * Pass-through to the current Play; stopSend also writes an error-level log line.
     */
    public void startSend() {
        play.startSend();
    }

    public void stopSend() {
        Log.e("OTVMediaPlayer", "--------------------stopSend");
        play.stopSend();
    }
}
