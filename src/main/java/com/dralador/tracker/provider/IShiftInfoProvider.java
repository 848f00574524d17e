package com.dralador.tracker.provider;

import java.util.Date;

/**
 * 获取时移信息接口
 */
public interface IShiftInfoProvider extends IInfoProvider {
	/**
	 * 获取播放位置
	 */
	public Date getPosition();
}
