/*
 * Stores a user id string and one serialized IpStoreInfo object in the "share_data" preference
 * file, through a Context captured by init, which must run before any other method. The
 * IpStoreInfo is written with Java serialization, turned into text and URL-encoded so it fits a
 * string preference, and getIpStoreInfo undoes those steps in reverse order.
 */
package com.dralador.tracker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralador.tracker.entity.IpStoreInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SettingPrefrenceUtil {
	

	/**
	 * 偏好设置文件名
	 */
	public static final String PREFERENCE_NAME = "share_data";

	public static final String UID = "uid";
	public static final String INFO = "_info";
	private static Context mContext;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * 写入uid
	 * 
	 * @param uid
	 * @return 是否写入成功
	 */
	public static boolean putUid(String uid) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(UID, uid);
		// commit writes synchronously and its result is returned; saveIpStoreInfo uses apply
		// instead, which returns at once.
		return editor.commit();
	}

	/***
	 * 获取uid
	 * 
	 * @return uid
	 */
	public static String getUid() {
		SharedPreferences preferences = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(UID, null);
	}
	
	/**
	 * 保存IpStoreInfo的方法
	 *  
	 */
	public static void saveIpStoreInfo(IpStoreInfo info) {
		try {
			SharedPreferences preferences = mContext.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(info);
			// ISO-8859-1 maps each byte to one char of the same value, so getIpStoreInfo recovers
			// the exact bytes by encoding with that same charset.
			String serialized = byteArrayOutputStream.toString("ISO-8859-1");
			serialized = URLEncoder.encode(serialized, "UTF-8");
			editor.putString(INFO, serialized);
			objectOutputStream.close();
			byteArrayOutputStream.close();
			// Reached only if serialization succeeded; on any exception nothing is stored and the
			// trace is printed.
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于获取IpStoreInfo的方法
	 */
	public static IpStoreInfo getIpStoreInfo() {
		String serialized = "";
		try {
			SharedPreferences preferences = mContext.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			serialized = preferences.getString(INFO, "");
			serialized = URLDecoder.decode(serialized,"UTF-8");
			// A missing entry reads as "" and yields null, as does any decode, read or cast
			// failure caught below.
			if (serialized != null && !serialized.equals("")) {
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(serialized.getBytes("ISO-8859-1"));
				ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
				IpStoreInfo info = (IpStoreInfo) objectInputStream.readObject();
				objectInputStream.close();
				byteArrayInputStream.close();
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
