/*
 * Sends debug log lines to Logcat only while the static debug flag is true.
 */
package com.talvatia.mobile.util;

import android.util.Log;

/**
 * Description: 日志输出，仅在调试开关打开时输出（报文含卡号、证件号等敏感信息）
 */
public final class LogUtil {

	private static final String TAG = "pay_sdk";

	public static boolean debug = false;

	private LogUtil() {
	}

	public static void print(String tag, String msg) {
		if (debug) {
			// A null or empty tag falls back to "pay_sdk", and a null message is logged as "null".
			Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
		}
	}
}
