/*
 * Ad play that carries a parent play ID, unlike the other play types. Its PlayLogic is tagged
 * "adpl" and uses the on-demand provider interface.
 */
package com.dralador.tracker.play;

import android.content.Context;

import com.dralador.tracker.core.PlayLogic;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.entity.VodMetaInfo;
import com.dralador.tracker.provider.IVodInfoProvider;

public class VideoAdPlay extends Play {

	// 视频广告播放，使用点播的信息提供者
	public VideoAdPlay(String playID, String parentPlayID, String appId,
                       VideoInfo videoInfo, IVodInfoProvider infoProvider, Context context) {

		// parentPlayID goes both to Play, which hands it to Tracker when the play ends, and to
		// PlayLogic.
		super(playID, parentPlayID, appId, videoInfo, new PlayLogic(playID,
				parentPlayID, appId, videoInfo, infoProvider, "adpl", context), context);
	}

	// 准备结束
	public void endPerparing(Boolean isCompleted, VodMetaInfo metaInfo) {
		super.generalEndPerparing(isCompleted, metaInfo);
	}

	@Override
	public void onStateChanged(String status) {

		super.onStateChanged(status);

	}

}
