// 代替百度移动统计 SDK（此处拿不到）：不统计
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	/**
	 * In the Baidu SDK this call starts timing the page visit that onPause ends, so the empty body
	 * here leaves every page untimed.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
