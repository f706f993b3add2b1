/*
 * Static, app-wide registries of open activities: a stack kept by push and pop calls, and a map
 * keyed by name.
 */
package com.syravel.ebao.utils;

import android.app.Activity;

import com.syravel.ebao.background.SiXinMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 页面栈管理
 */
public class ActivityStackControlUtil {
	private static Stack<Activity> stack = new Stack<Activity>();
	private static Map<String, Activity> map = new HashMap<String, Activity>();

	public static void pushToStack(Activity activity) {
		stack.push(activity);
	}

	public static void popFromStack(Activity activity) {
		stack.remove(activity);
	}

	/** 关闭所有页面 */
	public static void finishAll() {
		// Iterates a copy so that an activity removing itself through popFromStack while finishing
		// can't break the loop.
		for (Activity a : new ArrayList<Activity>(stack)) {
			a.finish();
		}
	}

	/** 按 key 登记页面；没有经消息列表打开时返回 true */
	public static boolean addActivity(String key, Activity activity) {
		// The map keeps a strong reference until removeActivity is called with the same key; a
		// repeated key replaces the earlier activity.
		map.put(key, activity);
		for (Activity a : stack) {
			if (a instanceof SiXinMessageActivity) {
				return false;
			}
		}
		return true;
	}

	public static void removeActivity(String key) {
		map.remove(key);
	}
}
