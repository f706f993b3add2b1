// 代替友盟统计 SDK（此处拿不到）：不统计
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/**
	 * In the Umeng SDK this call opens the session and page timing that onPause closes, so the
	 * empty body here leaves sessions unrecorded.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
