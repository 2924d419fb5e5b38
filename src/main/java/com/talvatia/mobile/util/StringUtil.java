/*
 * Small string helper shared by the digest and cipher code.
 */
package com.talvatia.mobile.util;

/**
 * Description: 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * null转为空字符串
	 */
	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
