/*
 * On-demand play: constructs a PlayLogic tagged "vopl" with no parent and a provider giving
 * numeric position. It narrows end-of-preparation to VOD metadata.
 */
package com.dralador.tracker.play;

import android.content.Context;

import com.dralador.tracker.core.PlayLogic;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.entity.VodMetaInfo;
import com.dralador.tracker.provider.IVodInfoProvider;

//点播回放类
public class VodPlay extends Play {

	//构造函数
	public VodPlay(String playID, String appId, VideoInfo videoInfo,
			IVodInfoProvider infoProvider, Context context) {

		/**
		 *调用Play类的构造函数，并创建点播类型的PlayLogic
		 */
		super(playID, null, appId, videoInfo, new PlayLogic(playID, null, appId,
				videoInfo, infoProvider,"vopl", context), context);
	}

	/**
	 * VodPlay类对generalEndPerparing(b1, b2)的封装
	 * @param isCompleted     是否准备成功
	 * @param metaInfo  点播元数据
	 */
	public void endPerparing(Boolean isCompleted, VodMetaInfo metaInfo) {

		// While the video is not yet ready, a false isCompleted reports an open failure. A true
		// one stores metaInfo before reporting success.
		super.generalEndPerparing(isCompleted, metaInfo);

	}

	@Override
	public void onStateChanged(String status) {

		/**
		 * 调用父类的onStateChanged(String status)方法
		 */
		super.onStateChanged(status);

	}
}
