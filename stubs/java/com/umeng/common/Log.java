// 代替友盟 SDK 的日志类（此处拿不到）：交给 android.util.Log
package com.umeng.common;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, "" + msg);
	}
}
