/*
 * Base64 helpers using NO_WRAP, so encoded text never contains line breaks.
 */
package com.talvatia.mobile.util;

import android.util.Base64;

/**
 * Description: Base64编解码
 */
public final class CodecUtil {

	private CodecUtil() {
	}

	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		// Malformed Base64 makes android.util.Base64.decode throw IllegalArgumentException, and
		// nothing here catches it.
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return "";
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
