/*
 * Encrypts text with DES in ECB mode under a caller-supplied key and returns the ciphertext as
 * Base64.
 */
package com.talvatia.mobile.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Description: 报文对称加密（DES，8位密钥），结果为Base64
 */
public final class EncryptUtil {

	private static final String ALGORITHM = "DES";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private EncryptUtil() {
	}

	/**
	 * @param data 明文
	 * @param key 8位密钥
	 * @return Base64密文
	 */
	public static String encrypt(String data, String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
		// there are fewer; a non-ASCII character counts as more than one byte.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(keySpec));
		// Null data is encrypted as "". PKCS5 padding rounds up to whole 8-byte blocks, so 5
		// plaintext bytes give 8 cipher bytes and exactly 8 give 16.
		return CodecUtil.encode(cipher.doFinal(StringUtil.nullToEmpty(data).getBytes("UTF-8")));
	}
}
