/*
 * Static facade over android.util.Log that keeps the same tags and levels, so tracker logging can
 * be changed in one place.
 */
package com.dralador.tracker.util;

import android.util.Log;

/**
 * The tracker's log facade; hands every message on to android.util.Log.
 */
public class TrackerLog {

	public static void i(String tag, String msg) {
		// A null message is logged as the text "null".
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
