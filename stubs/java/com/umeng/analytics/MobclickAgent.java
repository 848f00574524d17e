/*
 * STAND-IN for Umeng's analytics SDK (com.umeng.analytics), an outside analytics service that
 * cannot be had here: the members this project calls, sending nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
