/*
 * Reports the class name of the given Android Context as both the hosting page URL and its title;
 * each method returns "-" if the lookup throws, for example when the context is null.
 */
package com.dralador.tracker.core;

import android.content.Context;

public class HostingPageInfoProvider {
	Context _context = null;

	public HostingPageInfoProvider(Context context) {
		this._context = context;
	}

	/** 获取当前宿主页地址（上下文类名） */
	public String getHostingPageURL() {
		try {
			return _context.getClass().getName();
		} catch (Exception e) {
			return "-";
		}
	}

	/** 获取当前宿主页标题（上下文类名） */
	public String getCurrentHostingPageTitle() {
		try {
			return _context.getClass().getName();
		} catch (Exception e) {
			return "-";
		}
	}

}
