package com.dralador.common.dao;

/**
 * 异步数据获取后执行的listener接口，添加参数标识是否操作成功。
 * 
 */
public interface AsyncDataLoadListener2<T> {
	/**
	 * 数据获取的后执行。
	 * 
	 * @param result
	 */
	public void onDataLoaded(T result, boolean success);
}
