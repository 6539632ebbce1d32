/*
 * Writes info-level logs under two fixed tags, both gated by the static isShow switch, which
 * starts as true.
 */
package com.mh.hunxiaoer.util;

import android.util.Log;

/**
 * 
 *         打印日志
 */
public class LogUtils {

	public static boolean isShow = true;

	public static void logYe(String str) {
		if (isShow) {
			Log.i("Ye", str);
		}
	}

	public static void logli(String str) {
		if (isShow) {
			Log.i("Li", str);
		}
	}
}
