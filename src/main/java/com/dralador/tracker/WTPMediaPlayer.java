/*
 * Wraps a media player so that its playback events are reported to a tracking Play object chosen
 * by play type. The constructor picks an info provider for the play type, asks PlayFactory for a
 * Play, and registers internal listeners on the superclass. Those listeners turn player callbacks
 * into Play state changes, then forward to caller listeners kept by the overridden setters. The
 * control methods (prepare, start, pause, seekTo, stop, release) report a state to play before
 * calling super. seekTime, meta and isPrePared are shared across these paths, and
 * resetVideoTracker ends the current Play before building the next one.
 */
package com.dralador.tracker;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.dralador.player.OTVPlayer;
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

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Date;

/**
 * This class wraps around a standard player to support tracking.
 *
 */
public class WTPMediaPlayer extends OTVPlayer {

    /**
     * Play type codes. The constructor and resetVideoTracker map each one to an info provider,
     * getMetaInfo maps it to a metadata class, and the string itself is passed unchanged to
     * PlayFactory.
     */
    public static final String PLAYTYPE_VOD = "vopl";
    public static final String PLAYTYPE_LIVE = "lvpl";
    public static final String PLAYTYPE_SHIFT = "sfpl";
    public static final String PLAYTYPE_VIDEOAD = "adpl";

    /**
     * Bundles the constructor inputs; its fields are copied only when the TrackerInfo itself is
     * non-null.
     */
    public static class TrackerInfo{
        public Tracker tracker;
        public String playType;
        public VideoInfo videoInfo;
        public TrackerInfo(Tracker tracker, String playType, VideoInfo videoInfo){
            this.tracker = tracker;
            this.playType = playType;
            this.videoInfo = videoInfo;
        }
    }

    private Context context;

    /**
     * Selects the provider, the Play instance and the metadata class; it is assigned only in the
     * constructor and in resetVideoTracker.
     */
    private String playType;
    /**
     * Becomes true in onPrepared and is cleared by resetVideoTracker; while it is false, an error
     * also reports a failed preparation.
     */
    private boolean isPrePared;

    // 当前视频的元数据
    private MetaInfo meta;
    /**
     * Supplies the app id to PlayFactory; it is set only in the constructor, so every later Play
     * uses the same tracker.
     */
    private Tracker vt;
    private VideoInfo videoInfo;

    private IVodInfoProvider mediaProvider;
    private IShiftInfoProvider shiftProvider;
    private IVodInfoProvider vodProvider;
    private ILiveInfoProvider liveProvider;

    /**
     * Caller listeners. The overridden setters store them here instead of registering them on the
     * superclass, and the internal listeners call them after the tracking work.
     */
    private OnBufferingUpdateListener mBufferingUpdateListener = null;
    private OnCompletionListener mCompletionListener = null;
    private OnErrorListener mErrorListener = null;
    private OnInfoListener mInfoListener = null;
    private OnPreparedListener mPreparedListener = null;
    private OnSeekCompleteListener mSeekCompleteListener = null;

    private Play play = null;

    /**
     * Listeners registered on the superclass once, at the end of the constructor; they read the
     * caller listeners at call time, so setting a caller listener later still takes effect.
     */
    private OnBufferingUpdateListener internalOnBufferingUpdateListener;
    private OnCompletionListener internalOnCompletionListener;
    private OnErrorListener internalOnErrorListener;
    private OnInfoListener internalOnInfoListener;
    private OnPreparedListener internalOnPreparedListener;
    private OnSeekCompleteListener internalOnSeekCompleteListener;

    /**
     * Wall-clock milliseconds of the last seekTo call or seek completion. Buffering reports within
     * 2000 ms of it are dropped; the initial 0 lets the first buffering report through.
     */
    private long seekTime = 0;

    /**
     * Stores the info and pushes it to the current Play if there is one; a later resetVideoTracker
     * replaces it with its own argument.
     */
    public void setVideoInfo(VideoInfo videoInfo){
        this.videoInfo = videoInfo;
        if(play != null){
            play.setVideoInfo(this.videoInfo);
        }
    }

    /**
     * A meta set here is used at preparation, because onPrepared and onError only build one
     * through getMetaInfo when meta is null; resetVideoTracker clears it again.
     */
    public void setMeta(MetaInfo meta){
        this.meta = meta;
    }

    /**
     * Class constructor instantiates a new tracking player.
     *
     * @param context   Context passed on to the play instance
     * @param info   TrackerInfo used to get Tracker/VideoInfo/play type
     */
    public WTPMediaPlayer(Context context, TrackerInfo info){

        super();
        // The wake mode uses the application context, while the context as given is what
        // PlayFactory receives.
        Context cx = context.getApplicationContext();
        setWakeMode(cx, PowerManager.PARTIAL_WAKE_LOCK);
        this.context = context;
        // With a null info, vt, videoInfo and playType keep their default null values.
        if(info != null){
            this.vt = info.tracker;
            this.videoInfo = info.videoInfo;
            this.playType = info.playType;
        }

        isPrePared = false;

        // TODO: 接口待实现-M3U8
        mediaProvider = new IVodInfoProvider() {
            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getFramesPerSecond() {
                return -1;
            }

            @Override
            public double getPosition() {
                // Converts the player position from milliseconds to seconds as a double; for
                // example, 12500 ms becomes 12.5.
                return WTPMediaPlayer.this.getCurrentPosition()/1000D;
            }
        };

        // TODO: 接口待实现-时移
        shiftProvider = new IShiftInfoProvider(){
            @Override
            public Date getPosition(){
                return null;
            }

            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getFramesPerSecond() {
                return 0;
            }
        };

        // TODO: 接口待实现-点播
        vodProvider = new IVodInfoProvider(){
            @Override
            public double getPosition() {
                return WTPMediaPlayer.this.getCurrentPosition()/1000D;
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

        // TODO: 接口待实现-直播
        liveProvider = new ILiveInfoProvider(){
            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getFramesPerSecond() {
                return 0;
            }
        };

        IInfoProvider provider = null;

        // VOD and ad playback share vodProvider; a type matching no case leaves provider null for
        // PlayFactory.
        switch (this.playType){
            case PLAYTYPE_LIVE:
                provider = liveProvider;
                break;
            case PLAYTYPE_SHIFT:
                provider = shiftProvider;
                break;
            case PLAYTYPE_VOD:
                provider = vodProvider;
                break;
            case PLAYTYPE_VIDEOAD:
                provider = vodProvider;
                break;
            default:
                break;
        }

        // 开始生成面向不同场景的实例
        play = PlayFactory.getPlayInstance(this.playType, vt.getAppId(), videoInfo, provider, this.context);

        // Buffering percentages are only forwarded; they produce no tracking state.
        internalOnBufferingUpdateListener = new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(OTVPlayer mp, int percent) {
                if (null != mBufferingUpdateListener) {
                    mBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        };

        /**
         * 播放器播放结束
         */
        internalOnCompletionListener = new OnCompletionListener() {
            @Override
            public void onCompletion(OTVPlayer mp) {
                // 状态改变呈stopped
                play.onStateChanged("stopped");

                // The stopped state is reported to play before the caller's completion listener
                // runs.
                if (null != mCompletionListener) {
                    mCompletionListener.onCompletion(mp);
                }
            }
        };

        /**
         * 播放错误
         */
        internalOnErrorListener = new OnErrorListener() {
            @Override
            public boolean onError(OTVPlayer mp, int what, int extra) {// 错误发生
                // 上报错误，状态改变呈error_end

                switch (what){

                    // Only the value of what is mapped to an error name, and anything besides 100
                    // and 200 is reported as unknown. The value of extra is not inspected and only
                    // reaches the caller listener.
                    case 100:
                        play.onError("MEDIA_ERROR_SERVER_DIED");
                        break;

                    case 200:
                        play.onError("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                        break;

                    default:
                        play.onError("MEDIA_ERROR_UNKNOWN");
                        break;
                }

                // error_end is reported after the error name, whether or not preparation had
                // finished.
                play.onStateChanged("error_end");

                // An error before onPrepared reports a failed preparation. A caller error listener
                // then takes over the return value; without one, the method returns false.
                if (!isPrePared) {// 错误发生时，未播放
                    // Metadata is built lazily here, just as in onPrepared, so a meta from setMeta
                    // or endPrepared takes precedence.
                    if(meta == null){
                        meta = getMetaInfo(mp);
                    }
                    play.generalEndPerparing(false, meta);
                }
                if (null != mErrorListener) {
                    return mErrorListener.onError(mp, what, extra);
                } else {
                    return false;
                }
            }
        };

        /**
         * 消息通知
         */
        internalOnInfoListener = new OnInfoListener() {
            @Override
            public boolean onInfo(OTVPlayer mp, int what, int extra) {// TODO:需要确认其它得到消息的情况
                // Codes other than these two produce no state change and are only forwarded.
                switch (what) {
                    case 701:// 缓冲开始
                        // 状态改变呈buffering
                        //start and seeking, ignore the buffering in 2s.
                        if (System.currentTimeMillis() - seekTime > 2000) {
                            play.onStateChanged("buffering");
                        }

                        break;
                    case 702:// 缓冲结束
                        // 状态改变呈playing
                        play.onStateChanged("playing");
                        break;
                }

                // The caller's return value is ignored and the method returns false in every case.
                if (null != mInfoListener) {
                    mInfoListener.onInfo(mp, what, extra);
                }

                return false;
            }
        };

        /**
         * 准备完毕
         */
        internalOnPreparedListener = new OnPreparedListener() {//获取元数据信息
            @Override
            public void onPrepared(OTVPlayer mp) {
                // The caller is notified first; isPrePared is then set before preparation is
                // reported ended, so a later error no longer counts as a failed preparation.
                if (null != mPreparedListener) {
                    mPreparedListener.onPrepared(mp);
                }

                if(meta == null){
                    meta = getMetaInfo(mp);
                }

                isPrePared = true;
                play.generalEndPerparing(true, meta);
            }
        };

        /**
         * 快进完毕的，视频加载状态改为playing
         */
        internalOnSeekCompleteListener = new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(OTVPlayer mp) {
                // Refreshing seekTime on completion extends the quiet window. If a seek completes
                // at t=10000, buffering at 11500 is dropped (1500 < 2000), while buffering at
                // 12500 is reported.
                seekTime = System.currentTimeMillis();
                // 快进状态改为playing
                play.onStateChanged("playing");

                if (null != mSeekCompleteListener) {
                    mSeekCompleteListener.onSeekComplete(mp);
                }
            }
        };

        // The super setters are needed because this class's own setters only store caller
        // listeners and would never register anything on the player.
        super.setOnBufferingUpdateListener(internalOnBufferingUpdateListener);
        super.setOnCompletionListener(internalOnCompletionListener);
        super.setOnErrorListener(internalOnErrorListener);
        super.setOnInfoListener(internalOnInfoListener);
        super.setOnPreparedListener(internalOnPreparedListener);
        super.setOnSeekCompleteListener(internalOnSeekCompleteListener);
    }

    /**
     * 重新播放方法，主要是为了重新对play进行实例化、更新VideoInfo、清空meta等
     * @param ctx   应用上下文
     * @param playtype  播放类型：PLAYTYPE_VIDEOAD/PLAYTYPE_VOD/PLAYTYPE_LIVE/PLAYTYPE_SHIFT
     * @param videoInfo 播放数据信息：VideoInfo
     */
    public void resetVideoTracker(Context ctx, String playtype, VideoInfo videoInfo){

        // The current play is ended before it is replaced. meta is cleared so the next preparation
        // builds metadata for the new video, and isPrePared so an error before it reports a failed
        // preparation. vt keeps the value from the constructor.
        play.endPlay();

        meta = null;
        isPrePared = false;
        this.context = ctx;
        this.videoInfo = videoInfo;
        this.playType = playtype;

        IInfoProvider provider = null;

        // Same mapping as the constructor's switch, written as an equals chain; a type matching
        // none leaves provider null.
        if (playType.equals(PLAYTYPE_LIVE)) {
            provider = liveProvider;
        } else if (playType.equals(PLAYTYPE_VOD)) {
            provider = vodProvider;
        } else if (playType.equals(PLAYTYPE_SHIFT)) {
            provider = shiftProvider;
        } else if (playType.equals(PLAYTYPE_VIDEOAD)) {
            provider = vodProvider;
        }

        // 开始生成面向不同场景的实例
        play = PlayFactory.getPlayInstance(playType, vt.getAppId(), this.videoInfo, provider, context);
    }

    /**
     * 状态更改方法，供外部调用
     * @param stateInfo 新的播放状态
     */
    public void onStateChanged(String stateInfo){

        // Applies the same 2000 ms window to external reports. At exactly 2000 ms this check lets
        // buffering through, while the info listener's > 2000 test drops it.
        if("buffering".equals(stateInfo) && (System.currentTimeMillis() - seekTime < 2000)){
            return;
        }

        // Unlike the other forwarding methods, this one checks play for null.
        if(play != null){
            play.onStateChanged(stateInfo);
        }

    }


    /**
     * 初始化meta中需要的部分meta,因为播放器无法返回的，只能主控手动传回来的
     * @param mp OTVPlayer实例
     * @return  返回meta实例
     */
    private MetaInfo getMetaInfo(OTVPlayer mp){
        // Stays null when playType matches none of the four codes, and that null becomes meta.
        MetaInfo metaInfo = null;

        if(playType.equals(PLAYTYPE_VIDEOAD) || playType.equals(PLAYTYPE_VOD)){
            // Only VOD and ad metadata carry a duration, which is the player duration divided by
            // 1000, the same scale as the provider position; live and shift metadata are left at
            // their defaults.
            metaInfo = new VodMetaInfo();
            ((VodMetaInfo) metaInfo).videoDuration = mp.getDuration() / 1000;
        }else if(playType.equals(PLAYTYPE_LIVE)){
            metaInfo = new LiveMetaInfo();
        }else if(playType.equals(PLAYTYPE_SHIFT)){
            metaInfo = new ShiftMetaInfo();
        }

        return metaInfo;
    }

    /**
     * 内部pause方法
     */
    public void pause() throws IllegalStateException{

        // The paused state is reported before super.pause, so it is already recorded even if super
        // throws IllegalStateException.
        play.onStateChanged("paused");
        super.pause();
    }

    /**
     * 内部prepare方法
     */
    @Override
    public void prepare() throws IOException, IllegalStateException{

        // Opens the preparation measurement and reports preparing before the blocking
        // super.prepare; the measurement is closed by onPrepared, by onError, or by endPrepared.
        play.beginPerparing();
        play.onStateChanged("preparing");
        super.prepare();
    }

    /**
     * 内部prepareAsync方法
     */
    public void prepareAsync() throws IllegalStateException{

        // Same order as prepare; with the async call, onPrepared or onError arrives later through
        // the internal listeners.
        play.beginPerparing();
        play.onStateChanged("preparing");
        super.prepareAsync();
    }

    /**
     * 内部release方法
     */
    public void release() {
        // The Play is ended before the player is released.
        play.endPlay();
        super.release();
    }

    /**
     * 内部seekTo方法
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException{
        // seekTime is set at the start of the seek, so buffering reported while seeking falls
        // inside the 2000 ms window.
        seekTime = System.currentTimeMillis();
        play.onStateChanged("seeking");
        super.seekTo(msec);
    }

    /**
     * 内部setDataSource方法
     */
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException{
        // Data sources pass straight through; the tracking data comes from videoInfo, not from the
        // source.
        super.setDataSource(context, uri);

    }

    /**
     * 内部setDataSource方法
     */
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException{
        super.setDataSource(fd, offset, length);

    }

    /**
     * 内部setDataSource方法
     */
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException{

        super.setDataSource(fd);

    }

    /**
     * 内部setDataSource方法
     */
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, IllegalStateException{

        super.setDataSource(path);

    }

    /**
     * 内部setLooping方法
     */
    @Override
    public void setLooping(boolean looping) {

        // Plain pass-through, with no tracking state.
        super.setLooping(looping);
    }

    /**
     * 内部主控注入消息
     */
    @Override
    public void setOnBufferingUpdateListener(OTVPlayer.OnBufferingUpdateListener listener) {
        // Stores the listener only; the internal listener registered in the constructor calls it.
        this.mBufferingUpdateListener = listener;
    }

    /**
     * 内部主控注入消息
     */
    public void setOnCompletionListener(OTVPlayer.OnCompletionListener listener) {
        // Called by the internal completion listener after stopped is reported.
        this.mCompletionListener = listener;
    }

    /**
     * 内部主控注入消息
     */
    @Override
    public void setOnErrorListener(OTVPlayer.OnErrorListener listener) {
        // The internal error listener returns this listener's result, or false when it is null.
        this.mErrorListener = listener;
    }

    /**
     * 内部主控注入消息
     */
    @Override
    public void setOnInfoListener(OTVPlayer.OnInfoListener listener) {

        // Called for every info code; its return value is ignored.
        this.mInfoListener = listener;

    }

    /**
     * 内部主控注入消息
     */
    public void setOnPreparedListener(OTVPlayer.OnPreparedListener listener) {
        // Called before metadata is built and preparation is reported ended.
        this.mPreparedListener = listener;
    }

    /**
     * 内部主控注入消息
     */
    public void setOnSeekCompleteListener(OTVPlayer.OnSeekCompleteListener listener) {
        // Called after seekTime is refreshed and playing is reported.
        this.mSeekCompleteListener = listener;
    }

    /**
     * 内部正常start消息
     */
    public void start() throws IllegalStateException{

        // Reports playing and keeps the screen on before super.start.
        play.onStateChanged("playing");

        setScreenOnWhilePlaying(true);

        super.start();

    }

    /**
     * 内部正常stop消息
     */
    public void stop() throws IllegalStateException{

        // Reports stopped before super.stop; natural completion reports the same state through the
        // completion listener.
        play.onStateChanged("stopped");

        super.stop();

    }

    /**
     * 供外部手动刷元数据（实际是准备完成的通知），此处外部准备结束需传入meta
     * @param b 准备是否完成
     * @param metaInfo  视频当前元数据
     */
    public void endPrepared(Boolean b, MetaInfo metaInfo){

        // A non-null argument replaces meta; with a null argument and no stored meta nothing is
        // reported. isPrePared is not set here, so a later error still reports a failed
        // preparation.
        if(metaInfo != null){
            meta = metaInfo;
        }

        if(meta != null){
            play.generalEndPerparing(b, meta);
        }
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName   事件类型
     * @param event1            事件成功
     * @param event2            事件备用3
     * @param num1              事件备用4
     * @return  调用是否已完成检查
     */
    public boolean traceEvent(String trackerTypeName, String event1, String event2, int num1) {
        // Each traceEvent overload fills the arguments it lacks with "-" for strings and 1 for the
        // number.
        return play.traceEvent(trackerTypeName, event1, event2, num1);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName   事件类型
     * @param event1            事件成功
     * @return  调用是否已完成检查
     */
    public boolean traceEvent(String trackerTypeName, String event1) {
        return play.traceEvent(trackerTypeName, event1, "-", 1);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName   事件类型
     * @param num1              事件备用4
     * @return  调用是否已完成检查
     */
    public boolean traceEvent(String trackerTypeName, int num1) {
        return play.traceEvent(trackerTypeName, "-", "-", num1);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName  事件类型
     * @return  调用是否已完成检查
     */
    public boolean traceEvent(String trackerTypeName) {
        return play.traceEvent(trackerTypeName, "-", "-", 1);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName  事件类型
     * @param event1            事件成功
     * @param event2            事件备用3
     * @param num1              事件备用4
     * @return  调用是否已完成检查
     */
    public int beginEvent(String trackerTypeName, String event1, String event2, int num1) {
        // Each beginEvent overload uses the same defaults as traceEvent and returns the int that
        // play.beginEvent returns.
        return play.beginEvent(trackerTypeName, event1, event2, num1);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName   事件类型
     * @param num1              事件备用4
     * @return  调用是否已完成检查
     */
    public int beginEvent(String trackerTypeName, int num1) {
        return play.beginEvent(trackerTypeName, "-", "-", num1);
    }

    /**
     * 设置播放器是否可见
     * @param visible 是否可见
     */
    public void setVisible(boolean visible){
        // Forwards visibility to the current Play only; the player itself is not changed.
        play.setVisibility(visible);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName   事件类型
     * @return  调用是否已完成检查
     */
    public int beginEvent(String trackerTypeName) {
        return play.beginEvent(trackerTypeName, "-", "-", 1);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerTypeName   事件类型
     * @param event1            事件成功
     * @return  调用是否已完成检查
     */
    public int beginEvent(String trackerTypeName, String event1) {

        return play.beginEvent(trackerTypeName, event1, "-", 1);
    }

    /**
     * （事件）主控调用门面接口
     * @param trackerId    事件Id
     */
    public boolean endEvent(int trackerId) {
        // Forwards the id to the current Play, so an id from beginEvent goes to the Play that is
        // current at the time of this call.
        return play.endEvent(trackerId);
    }

    /**
     *
     * @return 获得当前播放的码率
     */
    public int getCurrentBitrate() {
        // Asks the Play, not the info provider, for the bitrate.
        return play.getCurrentBitrate();
    }

    /**
     * 户主手动开启发送上报消息
     */
    public void startSend(){
        // Forwards to the current Play; after resetVideoTracker it applies to the new Play only.
        play.startSend();
    }

    /**
     * 户主手动停止并清空已采集的数据，此时不包含心跳
     */
    public void stopSend(){
        // Logs at error level under a fixed tag before forwarding to the current Play.
        Log.e("OTVMediaPlayer","--------------------stopSend");
        play.stopSend();
    }
}
