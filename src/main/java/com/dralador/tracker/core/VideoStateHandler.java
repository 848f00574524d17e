/*
 * Base class for the per-state handlers, plus a factory that builds the handler for a state name.
 * Each handler's beginHandle and endHandle record whether they ran and log an error when they are
 * called out of order or twice. The log does not stop the call, so the work in a subclass still
 * runs after the error.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.util.TrackerLog;

/**
 * <p>注意：每个子类必须在BeginHandle和EndHandle里面进行状态合法性检查，这部分工作由基类完成
 */
public class VideoStateHandler {

    protected PlayLogic playLogic;
    /**
     * The flags start as false and each is only ever set to true, so unboxing them in the checks
     * never meets null.
     */
    protected Boolean isBeginCalled = false;
    protected Boolean isEndCalled = false;

    public VideoStateHandler(PlayLogic playLogic) {
        this.playLogic = playLogic;
    }

    /**
     * A second call logs the error but returns normally, so a subclass that calls super still
     * repeats its own work.
     */
    public void beginHandle(String toState) {

        if (isBeginCalled) {
            TrackerLog.e("Error", "BeginHandle can only be called once.");
        }

        isBeginCalled = true;
    }

    /**
     * Ending before beginning, or ending twice, is logged only; the flag is set either way.
     */
    public void endHandle(String toState) {

        if (!isBeginCalled) {
            TrackerLog.e("Error", "EndHandle can only be called after BeginHandle is called.");
        }

        if (isEndCalled) {
            TrackerLog.e("Error", "EndHandle can only be called once.");
        }

        isEndCalled = true;
    }

    /**
     * "error_end" builds the same PausedVideoStateHandler as "paused", and any unlisted name
     * builds InitialVideoStateHandler. A null state throws NullPointerException because the switch
     * is on a String.
     */
    public static VideoStateHandler getInstance(PlayLogic playLogic, String state) {

        VideoStateHandler videoStateHandler;

        switch (state) {
            case "preparing":
                videoStateHandler = new PreparingVideoStateHandler(playLogic);
                break;
            case "playing":
                videoStateHandler = new PlayingVideoStateHandler(playLogic);
                break;
            case "buffering":
                videoStateHandler = new BufferingVideoStateHandler(playLogic);
                break;
            case "paused":
                videoStateHandler = new PausedVideoStateHandler(playLogic);
                break;
            case "error_end":
                videoStateHandler = new PausedVideoStateHandler(playLogic);
                break;
            case "stopped":
                videoStateHandler = new StoppedVideoStateHandler(playLogic);
                break;
            case "seeking":
                videoStateHandler = new SeekingVideoStateHandler(playLogic);
                break;
            default:
                videoStateHandler = new InitialVideoStateHandler(playLogic);
        }

        return videoStateHandler;
    }
}
