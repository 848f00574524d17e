/*
 * STAND-IN for the lib_zxing Android library (com.uuzuche.lib_zxing), which cannot be had here:
 * the members this project calls. QR encoding is handed on to com.google.zxing:core.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

	/** The library reads the display's density for its scanner screen; encoding needs nothing. */
	public static void initDisplayOpinion(Context context) {
	}
}
