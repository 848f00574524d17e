/*
 * Maps a four-letter type tag to the matching Play subclass. Each play gets a freshly generated
 * unique ID. The generic provider is cast to the interface that subclass expects.
 */
package com.dralador.tracker.play;

import android.content.Context;

import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.provider.IInfoProvider;
import com.dralador.tracker.provider.ILiveInfoProvider;
import com.dralador.tracker.provider.IShiftInfoProvider;
import com.dralador.tracker.provider.IVodInfoProvider;
import com.dralador.tracker.util.UniqueIDGenerator;

/**
 * 产生 Play的工厂
 * 1 vopl  点播
 * 2 lvpl  直播
 * 3 sfpl  时移
 * 4 adpl  视频广告
 */
public class PlayFactory {

    /**
     * 获取Play实例
     * @param playerType 播放类型
     * @param appId 应用ID
     * @param videoInfo 视频信息
     * @param infoProvider 播放信息提供者
     * @param context Context
     * @return play 类型未知时为null
     */
    public static Play getPlayInstance(String playerType, String appId,
            VideoInfo videoInfo, IInfoProvider infoProvider, Context context) {

        /**
         * ①获取点播Play
         */
        if (playerType.equals("vopl")) {
            // Each branch's cast throws ClassCastException if the provider does not implement the
            // interface that play type needs.
            return new VodPlay(UniqueIDGenerator.Generate(), appId, videoInfo, (IVodInfoProvider) infoProvider, context);

            /**
             * ②获取直播Play
             */
        } else if (playerType.equals("lvpl")) {
            return new LivePlay(UniqueIDGenerator.Generate(),
                    appId, videoInfo, (ILiveInfoProvider) infoProvider, context);

            /**
             * ③获取时移Play
             */
        } else if (playerType.equals("sfpl")) {
            return new ShiftPlay(
                    UniqueIDGenerator.Generate(),
                    appId, videoInfo, (IShiftInfoProvider) infoProvider, context);

            /**
             * ④获取广告Play
             */
        } else if (playerType.equals("adpl")) {
            // An ad play reads its parent ID from videoInfo.VideoParent, so videoInfo must be
            // non-null here. The other branches only log a null.
            return new VideoAdPlay(UniqueIDGenerator.Generate(), videoInfo.VideoParent, appId, videoInfo,
                    (IVodInfoProvider) infoProvider, context

            );
        }
        // Unknown tags yield null. playerType itself must be non-null, since equals is called on
        // it.
        return null;

    }
}
