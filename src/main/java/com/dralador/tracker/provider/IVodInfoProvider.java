package com.dralador.tracker.provider;

/**
 * 获取点播信息接口
 */
public interface IVodInfoProvider extends IInfoProvider {
	/**
	 * 获取点播位置
	 * @return 位置值
	 */
	public double getPosition();
}
