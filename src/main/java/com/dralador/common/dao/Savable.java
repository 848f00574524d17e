package com.dralador.common.dao;

import android.content.Context;

/**
 * 为需要存储在SharedPreferences中的实体类提供接口。
 * 
 */
public interface Savable {
	/**
	 * 将内存实例中值，存储到SharedPreferences。
	 * 
	 * @param context
	 * @return 成功与否。
	 */
	boolean save(Context context);
}
