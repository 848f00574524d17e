/*
 * HttpURLConnection helper for small blocking GET requests; it never throws and reports every
 * failure as null plus a log line.
 */
package com.dralador.tracker.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
	private static final String TAG = "NetUtil";

	/**
	 * Blocking GET of url followed by query (which already starts with "?" and may be null).
	 *
	 * @return the body's bytes, or null on any failure.
	 */
	public static byte[] get(String url, String query) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(query == null ? url : url + query).openConnection();
			// Allows 10 s to connect and 10 s between reads; a stalled server ends in the catch.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status other than 200, other 2xx codes included, yields null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				TrackerLog.e(TAG, url + " answered " + connection.getResponseCode());
				return null;
			}
			return IOUtil.readStream(connection.getInputStream());
		} catch (Exception e) {
			TrackerLog.e(TAG, url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
