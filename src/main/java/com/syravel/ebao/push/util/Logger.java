/*
 * Static pass-throughs to android.util.Log; tag, message and throwable reach Log unchanged.
 */
package com.syravel.ebao.push.util;

import android.util.Log;

/** 推送日志, 写到 android.util.Log */
public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable t) {
		Log.w(tag, msg, t);
	}
}
