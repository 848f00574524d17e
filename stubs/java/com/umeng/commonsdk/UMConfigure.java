/*
 * STAND-IN for Umeng's common SDK (com.umeng.commonsdk), an outside analytics service that cannot
 * be had here: the members this project calls, sending nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

	public static void init(Context context, int deviceType, String pushSecret) {
	}

	public static void setLogEnabled(boolean enabled) {
	}
}
