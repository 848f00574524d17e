package com.dralador.tracker.provider;

/**
 * 获取直播信息接口
 */
public interface ILiveInfoProvider extends IInfoProvider {
	
}
