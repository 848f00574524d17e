/*
 * Keeps one process-wide cookie string in a lazily created singleton. The value is null until
 * setCookies runs, and each later call replaces it.
 */
package com.dralador.common.util;

/**
 * 缓存cookie
 */
public class CookieCache {

	private static CookieCache instance;

	public static CookieCache getInstance() {
		if (instance == null) {
			synchronized (CookieCache.class) {
				// Checked again inside the lock so that two threads passing the first check create
				// only one instance.
				if (instance == null) {
					instance = new CookieCache();
				}
			}
		}
		return instance;
	}

	private CookieCache() {

	}

	private String cookies;

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public String getCookies() {
		return cookies;
	}

}
