package com.dralador.common.dao;

/**
 * 异步数据获取后执行的listener接口。
 * 
 */
public interface AsyncDataLoadListener<T> {
	/**
	 * 数据获取的后执行。
	 * 
	 * @param result
	 */
	public void onDataLoaded(T result);
}
