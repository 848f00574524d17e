/*
 * Tracks the playing state. On entry, if the video is ready, it starts the result's playing timer
 * and up to three java.util.Timer instances: a 100 ms clip-view sampler for the "vopl" and "sfpl"
 * commands, a 1 s bitrate sampler and a 1 s framerate check. Each timer runs its task on its own
 * background thread, so the prev* fields are read and written off the caller's thread. The sampler
 * credits each clip with the fraction of its length watched since the previous tick. On exit it
 * cancels the timers and adds one last bitrate sample covering the time since the previous sample.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.util.TrackerLog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PlayingVideoStateHandler extends VideoStateHandler {

    /**
     * 记录CVCS的定时器时间间隔（单位：毫秒）
     */
    private final int checkingIntervalMillis = 100;

    /**
     * Period of the bitrate sampler in milliseconds, so each regular sample covers about one
     * second.
     */
    private final int checkingBitrateInterval = 1000;
    private final int checkingFramerateInterval = 1000;

    /**
     * The timers are created in beginHandle, and release cancels them and sets them back to null.
     */
    private Timer cvcsTimer = null;
    private Timer bitrateTimer = null;
    private Timer framerateTimer = null;

    /**
     * Clip and position seen at the last accepted tick; recordCVCS measures the watched span from
     * these.
     */
    private ClipView prevClipView = null;
    private double prevPosition = 0;
    /**
     * Window date seen at the last time-shift tick; a different date on a later tick means the
     * window changed.
     */
    private Date prevDate = null;

    /**
     * 记录两次定时器调用之间观看时间的阈值，如果超过这个阈值，说明视频被拖动过，不需要记录两次定时器调用之间的观看数据
     */
    private double diffThreshold = 0.5D; // seconds

    /**
     * 计算码率时间点
     */
    private Date prevTime = new Date();

    public PlayingVideoStateHandler(PlayLogic playLogic) {
        super(playLogic);
    }

    @Override
    public void beginHandle(String toState) {
        TrackerLog.i("Info", "Playing状态开始");

        super.beginHandle(toState);

        // endHandle makes the same readiness check, so in that case it skips stopping the playing
        // timer and cancelling the timers.
        if (!playLogic.getIsVideoReady()) {
            return;
        }

        playLogic.getVideoResult().startPlayingTimer();

        // "lvpl" and "adpl" get no clip-view sampler, only the bitrate and framerate timers below.
        if (!"lvpl".equals(playLogic.getPlayCmd()) && !"adpl".equals(playLogic.getPlayCmd())) {
            // Seeds the previous position and clip so the first tick measures its span from the
            // point where playing began.
            prevPosition = playLogic.getVideoPosition();
            prevClipView = playLogic.getVideoResult().GetClipViewByPosition(prevPosition);

            cvcsTimer = new Timer();
            TimerTask cvcsTask = null;
            if ("vopl".equals(playLogic.getPlayCmd())) {
                cvcsTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            VodTimerTick();
                        } catch (Exception e) {
                            // A failing VOD tick cancels all three timers, not only the clip-view
                            // one, so sampling stops for the rest of this state.
                            release();
                            e.printStackTrace();
                        }
                    }
                };
            } else if ("sfpl".equals(playLogic.getPlayCmd())) {
                cvcsTask = new TimerTask() {
                    @Override
                    public void run() {
                        ShiftTimerTick();
                    }
                };
                // Seeded from the result; when this is null, the first time-shift tick starts a
                // new window instead of recording.
                prevDate = playLogic.getVideoResult().clipViewDate;
            }
            // A delay of 0 makes the first tick run at once, then every checkingIntervalMillis.
            cvcsTimer.schedule(cvcsTask, 0, checkingIntervalMillis);
        }

        //initial adaptive encoding parameters.
        prevTime = new Date();
        // prevTime was reset just above, so the first bitrate sample covers only the time since
        // this state began.
        bitrateTimer = new Timer();
        bitrateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BitrateTimerTick();
            }
        }, 0, checkingBitrateInterval);

        framerateTimer = new Timer();
        framerateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                FramerateTimerTick();
            }
        }, 0, checkingFramerateInterval);
    }

    /**
     * Weights the current bitrate by the real seconds since the last sample. A tick that runs 1200
     * ms after the previous one gives sampleDuration 1.2.
     */
    private void BitrateTimerTick() {
        Date now = new Date();
        int currentBitrate = playLogic.getCurrentBitrate();
        double sampleDuration = (double) (now.getTime() - prevTime.getTime()) / 1000;
        playLogic.getVideoResult().addBitrateKbps(currentBitrate, sampleDuration);
        prevTime = now;
    }

    private void FramerateTimerTick() {
        playLogic.checkFramerate();
    }

    /**
     * When no clip matches the position, prevPosition is not moved forward. The next span is then
     * measured from the older position and may exceed diffThreshold and be dropped.
     */
    private void VodTimerTick() {
        double now = playLogic.getVideoPosition();
        ClipView cv = playLogic.getVideoResult().GetClipViewByPosition(now);
        if (cv != null) {
            recordCVCS(now, cv);
            prevClipView = cv;
            prevPosition = now;
        }
    }

    /**
     * Three cases. With no window date yet, it starts the window. If the date differs from the
     * last one, it flushes statistics and rebuilds the clip views, and that tick is not credited.
     * Otherwise it credits the span as in VOD.
     */
    private void ShiftTimerTick() {
        Date now = playLogic.getVideoDate();
        double position = playLogic.getVideoPosition();
        ClipView cv = playLogic.getVideoResult().GetClipViewByPosition(position);
        if (cv != null) {
            if (prevDate == null) {
                playLogic.getVideoResult().clipViewDate = now;
                // The begin minute is the floor of the position in minutes, e.g. 125.4 s gives 2.
                // It reads the position again instead of using the local position.
                playLogic.getVideoResult().clipViewBegin = (int) Math.floor(playLogic.getVideoPosition()/60);
            } else if (now.getTime() != prevDate.getTime()) { // out of a tvod window. reset clipview.
                // Statistics for the old window are sent before createClipViews replaces its clip
                // views.
                playLogic.SendGeneralStatistics(false);
                playLogic.getVideoResult().createClipViews();
                playLogic.getVideoResult().clipViewDate = now;
            } else {
                recordCVCS(position, cv);
            }
            prevDate = now;
            prevClipView = cv;
            prevPosition = position;
        }
    }

    /**
     * Backward moves and steps of diffThreshold or more are ignored. From prevPosition 10.0, a
     * position of 10.1 credits 0.1 s, while 10.6 or 9.8 credit nothing.
     */
    private void recordCVCS(double now, ClipView cv) {
        if (now <= prevPosition || now - prevPosition >= diffThreshold) {
            return;
        }
        double clipLength = playLogic.getVideoResult().getClipLength();
        // avoid divisions with zero
        if ( clipLength < 0.01 || prevClipView == null) {
            return;
        }

        // The arithmetic treats clip i as covering [i*L, (i+1)*L). With L = 10, prevPosition 19.9
        // in clip 1 and now 20.05 in clip 2, clip 1 gets 0.1/10 = 0.01 and clip 2 gets 0.05/10 =
        // 0.005.
        if (cv.getIndex() != prevClipView.getIndex()) {
            // fill in the previous clip
            double prevclipviewtail = (prevClipView.getIndex() + 1) * clipLength - prevPosition;
            prevClipView.view(prevclipviewtail / clipLength);
            // fill in the current clip
            double thisclipviewhead = now - cv.getIndex() * clipLength;
            cv.view(thisclipviewhead / clipLength);
            // fill in the intermediate clips
            for (int i = prevClipView.getIndex() + 1; i < cv.getIndex(); i++) {
                ClipView intercv = playLogic.getVideoResult().GetClipViewByIndex(i);
                if (intercv != null) {
                    intercv.view(1);
                }
            }
        } else {
            // Same clip: with L = 10 and a step of 0.1 s, the clip gets 0.01.
            cv.view((now - prevPosition) / clipLength);
        }
    }

    @Override
    public void endHandle(String toState) {
        TrackerLog.i("Info", "Playing状态结束");

        super.endHandle(toState);

        if (!playLogic.getIsVideoReady()) {
            return;
        }

        playLogic.getVideoResult().stopPlayingTimer();
        // Cancelling first stops further ticks from being scheduled, so no regular sample follows
        // the closing one below.
        release();

        //send bitrate
        //计算最后一次码率时间点到暂停这段时间的码率
        Date now = new Date();
        int currentBitrate = playLogic.getCurrentBitrate();
        double sampleDuration = (double) (now.getTime() - prevTime.getTime()) / 1000;
        playLogic.getVideoResult().addBitrateKbps(currentBitrate, sampleDuration);
        prevTime = now;
    }

    /**
     * Safe to call more than once because each timer is null-checked. It is called from endHandle
     * and from a failing VOD tick.
     */
    private void release() {
        if (cvcsTimer != null) {
            cvcsTimer.cancel();
            cvcsTimer = null;
        }
        if (bitrateTimer != null) {
            bitrateTimer.cancel();
            bitrateTimer = null;
        }
        if (framerateTimer != null) {
            framerateTimer.cancel();
            framerateTimer = null;
        }
    }
}
