/*
 * Null-or-empty test; whitespace-only strings count as non-empty.
 */
package com.syravel.ebao.push.util;

public class StringUtils {
	/** null 或 "" 时为 true */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
