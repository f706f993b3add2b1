/*
 * Formats a Bundle as text for logging.
 */
package com.syravel.ebao.push.util;

import android.os.Bundle;

public class AndroidUtil {
	/** 每个键一行 "key:value", 用于日志 */
	public static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				// Each entry starts with a newline, so a bundle holding a=1 gives a newline then
				// a:1, and a null bundle gives an empty string.
				sb.append("\n").append(key).append(":").append(bundle.get(key));
			}
		}
		return sb.toString();
	}
}
