/*
 * Thin wrapper over android.util.Log that tags each message with the simple name of the class
 * given to the constructor. Each public level method passes its own level constant to doLog. doLog
 * applies printf-style arguments and then calls the matching Log method.
 */
package com.dralador.common.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	
	private static final int LEVEL_VERBOSE = 0;
	private static final int LEVEL_INFO = 1;
	private static final int LEVEL_DEBUG = 2;
	private static final int LEVEL_WARNING = 3;
	private static final int LEVEL_ERROR = 4;
	
	protected final String className;
	
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sLogDateFormatter = 
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public Logger(Class<?> cls) {
		this.className = cls.getSimpleName();
	}

	private void doLog(int level, String message, Object... args) {
		// Formatting runs only when arguments are given, so a message containing a percent sign
		// and no arguments is logged unchanged.
		if (args != null && args.length > 0) {
			message = String.format(message, args);
		}
		switch (level) {
			case LEVEL_VERBOSE:
				Log.v(className, message);
				break;
			case LEVEL_INFO:
				Log.i(className, message);
				break;
			case LEVEL_DEBUG:
				Log.d(className, message);
				break;
			case LEVEL_WARNING:
				Log.w(className, message);
				break;
			case LEVEL_ERROR:
				Log.e(className, message);
				break;
			default:
				// Only a level outside the five constants reaches this, and the public methods
				// pass only those constants.
				throw new IllegalArgumentException("Unknown level: " + level);
		}
	}
	
	public void v(String message, Object... args) {
		doLog(LEVEL_VERBOSE, message, args);
	}
	
	public void i(String message, Object... args) {
		doLog(LEVEL_INFO, message, args);
	}
	
	public void d(String message, Object... args) {
		doLog(LEVEL_DEBUG, message, args);
	}
	
	public void w(String message, Object... args) {
		doLog(LEVEL_WARNING, message, args);
	}
	
	public void e(String message, Object... args) {
		doLog(LEVEL_ERROR, message, args);
	}
	
	public String format(Date date) {
		// The same static formatter is used by every Logger instance.
		return sLogDateFormatter.format(date);
	}
}
