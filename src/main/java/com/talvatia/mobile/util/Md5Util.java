/*
 * Computes MD5 digests of UTF-8 text; SignUtil reuses toHex for its uppercase variant.
 */
package com.talvatia.mobile.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: MD5摘要，结果为32位小写十六进制
 */
public final class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Md5Util() {
	}

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Null text is hashed as "". MD5 and UTF-8 are always present on the platform, so the
			// catch blocks wrap exceptions that are not expected to occur.
			byte[] bytes = digest.digest(StringUtil.nullToEmpty(text).getBytes("UTF-8"));
			return toHex(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Writes the high nibble first. The mask undoes sign extension: byte -1 shifted right
			// by 4 is still -1, and masking it gives 15, so the byte becomes "ff".
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
