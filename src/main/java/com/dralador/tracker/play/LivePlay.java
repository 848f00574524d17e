/*
 * Wraps a live stream as a Play: the constructor builds a PlayLogic tagged "lvpl" with no parent
 * play and the live info provider. The Play base then routes every later call to that PlayLogic.
 * endPerparing accepts only live metadata and hands it to the shared end-of-preparation logic.
 */
package com.dralador.tracker.play;

import android.content.Context;

import com.dralador.tracker.core.PlayLogic;
import com.dralador.tracker.entity.LiveMetaInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.provider.ILiveInfoProvider;

/**
 * 直播播放类
 */
public class LivePlay extends Play {

    /**
     * The same playID goes to both Play and PlayLogic, so both refer to one play.
     */
    public LivePlay(String playID, String appId, VideoInfo videoInfo, ILiveInfoProvider infoProvider, Context context) {

        /**
         * 父类的构造函数：1设置ID；2创建PlayLogic逻辑类；3设置其他参数
         */
        super(playID, null, appId,
                videoInfo,
                new PlayLogic(playID, null, appId, videoInfo, infoProvider, "lvpl", context),
                context
        );
    }

    /**
     * 准备结束
     * @param isCompleted 是否准备成功
     * @param metaInfo 直播元数据
     */
    public void endPerparing(Boolean isCompleted, LiveMetaInfo metaInfo) {
        super.generalEndPerparing(isCompleted, metaInfo);
    }

    /**
     * 继承了Play的onStateChanged函数
     *
     * @param status 状态
     */
    @Override
    public void onStateChanged(String status) {
        super.onStateChanged(status);
    }

}
