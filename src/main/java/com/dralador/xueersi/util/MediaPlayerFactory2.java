/*
 * Holds one shared OTVMediaPlayer for the process and builds the tracking info it is created with.
 * getVideoInfo feeds getTrackerInfo, whose result feeds the two-argument getInstance. The
 * no-argument getInstance just reads the current player, and release drops it so a later call
 * creates a new one.
 */
package com.dralador.xueersi.util;

import android.content.Context;

import com.dralador.tracker.OTVMediaPlayer;
import com.dralador.tracker.Tracker;
import com.dralador.tracker.entity.VideoInfo;

public class MediaPlayerFactory2 {
    private static OTVMediaPlayer instance;

    private MediaPlayerFactory2() {
    }

    /**
     * Context and trackerInfo are used only when no player exists yet; later calls return the
     * existing player and ignore both arguments.
     */
    public static OTVMediaPlayer getInstance(final Context context, final OTVMediaPlayer.TrackerInfo trackerInfo) {
        if (instance == null) {
            synchronized (OTVMediaPlayer.class) {
                if (instance == null) {
                    instance = new OTVMediaPlayer(context, trackerInfo);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null before the first two-argument call and after release, so callers have to check
     * the result.
     */
    public static OTVMediaPlayer getInstance() {
        return instance;
    }

    public static OTVMediaPlayer.TrackerInfo getTrackerInfo(final Context context, final VideoInfo videoInfo, final String appVersion) {
        Tracker tracker = Tracker.getInstance("YOUR_TRACKER_APP_ID", context, null);
        return new OTVMediaPlayer.TrackerInfo(tracker, appVersion, videoInfo);
    }

    public static VideoInfo getVideoInfo(final String videoId, final String videoName, final String videoTag, final String videoUrl) {
        final VideoInfo videoInfo = new VideoInfo(videoId);
        // The id is given to the constructor and is also set on the field directly.
        videoInfo.VideoID = videoId;
        videoInfo.VideoName = videoName;
        videoInfo.VideoTag = videoTag;
        videoInfo.VideoUrl = videoUrl;
        return videoInfo;
    }

    /**
     * 释放资源
     */
    public static void release() {
        if(instance == null) {
            return;
        }
        // The player is released before the reference is cleared, so the no-argument getInstance
        // returns null until a new player is created.
        instance.release();
        instance = null;
    }
}
