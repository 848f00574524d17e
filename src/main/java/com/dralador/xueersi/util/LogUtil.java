/*
 * Writes debug messages to logcat under the single tag "xueersi".
 */
package com.dralador.xueersi.util;

import android.util.Log;

/**
 * Debug logging under one tag; every message goes to android.util.Log.d.
 */
public class LogUtil {
    private static final String TAG = "xueersi";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
