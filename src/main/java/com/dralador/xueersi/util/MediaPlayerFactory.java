/*
 * Holds one shared QNMediaPlayer for the process and helps build the tracking info it is created
 * with. getVideoInfo feeds getTrackerInfo, whose result feeds getInstance. release drops the
 * player, so the next getInstance call creates a new one.
 */
package com.dralador.xueersi.util;

import android.content.Context;

import com.dralador.tracker.QNMediaPlayer;
import com.dralador.tracker.Tracker;
import com.dralador.tracker.entity.VideoInfo;

public class MediaPlayerFactory {
    private static QNMediaPlayer instance;

    private MediaPlayerFactory() {
    }

    /**
     * Context and trackerInfo are used only when no player exists yet; later calls return the
     * existing player and ignore both arguments.
     */
    public static QNMediaPlayer getInstance(final Context context, final QNMediaPlayer.TrackerInfo trackerInfo) {
        if (instance == null) {
            synchronized (QNMediaPlayer.class) {
                if (instance == null) {
                    instance = new QNMediaPlayer(context, trackerInfo);
                }
            }
        }
        return instance;
    }

    public static QNMediaPlayer.TrackerInfo getTrackerInfo(final Context context, final VideoInfo videoInfo, final String appVersion) {
        // Every TrackerInfo is built on the Tracker from Tracker.getInstance, created with the
        // given context.
        Tracker tracker = Tracker.getInstance("YOUR_TRACKER_APP_ID", context, null);
        return new QNMediaPlayer.TrackerInfo(tracker, appVersion, videoInfo);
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
        // The player is released before the reference is cleared, so getInstance afterwards builds
        // a fresh player rather than returning the released one.
        instance.release();
        instance = null;
    }
}
