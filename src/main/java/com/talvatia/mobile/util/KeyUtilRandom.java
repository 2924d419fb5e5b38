/*
 * Builds random keys from a fixed character set using one shared SecureRandom.
 */
package com.talvatia.mobile.util;

import java.security.SecureRandom;

/**
 * Description: 随机密钥生成
 */
public final class KeyUtilRandom {

	public enum TYPE {
		/** 大写字母、数字和符号 */
		LETTER_CAPITAL_NUMBER_SIGN("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&*");

		private final String chars;

		TYPE(String chars) {
			this.chars = chars;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	private KeyUtilRandom() {
	}

	public static String getRandomKey(int length, TYPE type) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each position is drawn uniformly from the type's 44 characters (26 letters, 10
			// digits and 8 symbols). A length of 0 gives "", and a negative length makes the
			// StringBuilder constructor throw.
			sb.append(type.chars.charAt(RANDOM.nextInt(type.chars.length())));
		}
		return sb.toString();
	}
}
