/*
 * Produces MD5 signatures and RSA-encrypts short texts under an embedded X.509 public key,
 * returning Base64.
 */
package com.talvatia.mobile.util;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Description: 签名与RSA加密。sign为MD5（大写十六进制），rsaEncrypt用支付网关公钥加密，结果为Base64
 */
public final class SignUtil {

	/**
	 * 支付网关公钥（X.509，Base64）
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDlHVZI6iABACEaV8mLquwfM6ikAdB8E/8Tupr2gZG5EWeaW+d17c0KQN/fA2KKp9NXM1VAJiLgY2FydCi6N9Ki2EuaAAaIlB24cf3oQwR1iFxnEYTUWD7m+zPbwQAITfaD1SEM+R0tF2DNoMxIjk0DSlR24vFWgBhAyobsDB09gQIDAQAB";

	private SignUtil() {
	}

	/**
	 * MD5签名
	 */
	public static String sign(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Gives the same digest as Md5Util.md5(text), only in uppercase; any failure is
			// rethrown unchecked.
			return Md5Util.toHex(digest.digest(StringUtil.nullToEmpty(text).getBytes("UTF-8"))).toUpperCase();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * RSA公钥加密
	 */
	public static String rsaEncrypt(String text) throws Exception {
		// The key is decoded and parsed again on every call.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(CodecUtil.decode(PUBLIC_KEY)));
		// PKCS#1 padding limits the plaintext to the key's modulus length minus 11 bytes; longer
		// text makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return CodecUtil.encode(cipher.doFinal(StringUtil.nullToEmpty(text).getBytes("UTF-8")));
	}
}
