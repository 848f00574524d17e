package com.dralador.tracker.provider;

/**
 * 获取信息的抽象接口
 */
public interface IInfoProvider {
	/**
	 * 获取视频帧率
	 */
	public double getFramesPerSecond();

	/**
	 * 获取视频码率
	 */
	public double getBitrate();
}
