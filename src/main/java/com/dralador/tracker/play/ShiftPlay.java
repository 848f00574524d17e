/*
 * Time-shift play: builds a PlayLogic tagged "sfpl" with no parent, backed by a provider that
 * reports position as a Date. It narrows end-of-preparation to shift metadata.
 */
package com.dralador.tracker.play;

import android.content.Context;

import com.dralador.tracker.core.PlayLogic;
import com.dralador.tracker.entity.ShiftMetaInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.provider.IShiftInfoProvider;

/**
 * 时移回放类
 */
public class ShiftPlay extends Play {

	/**
	 * 构造函数
	 * @param playID
	 * @param appId 应用ID
	 * @param videoInfo
	 * @param infoProvider
	 * @param context
	 */
	public ShiftPlay(String playID, String appId, VideoInfo videoInfo,
			IShiftInfoProvider infoProvider, Context context) {

		super(playID, null, appId, videoInfo, new PlayLogic(playID, null, appId,
				videoInfo, infoProvider, "sfpl", context), context);
	}


	public void endPerparing(Boolean isCompleted, ShiftMetaInfo metaInfo) {

		// Nothing is recorded if metaInfo is null or the video is already ready.
		super.generalEndPerparing(isCompleted, metaInfo);
	}

	//继承了Play的onStateChanged函数
	@Override
	public void onStateChanged(String status) {
		super.onStateChanged(status);
	}
}
