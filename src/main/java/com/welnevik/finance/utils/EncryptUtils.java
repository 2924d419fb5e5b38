/*
 * Encrypts and decrypts strings with AES in CBC mode. Each key is the first 16 bytes of SHA-256
 * over the prefix plus the caller's key, which makes it AES-128. encrypt draws a fresh random IV
 * each call and stores it in front of the ciphertext, and decrypt splits it off again. Encrypting
 * the same text twice therefore gives different output. Failures are asymmetric: encrypt throws
 * IllegalStateException, decrypt returns null.
 */
package com.welnevik.finance.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地数据加解密：AES/CBC，密钥由 key 字符串（加应用内固定前缀）经 SHA-256 派生；
 * 密文为 Base64(随机 IV + 密文)。
 */
public class EncryptUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_PREFIX = "com.welnevik.finance:";
    private static final int IV_LENGTH = 16;

    private EncryptUtils() {
    }

    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole 16-byte blocks. Example: a 5-byte text gives 16
            // bytes of ciphertext, so 32 bytes with the IV, which is 44 Base64 characters.
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * 解密；密文损坏或密钥不符时返回 null。
     */
    public static String decrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            // Anything no longer than the IV holds no cipher block, so it returns null without
            // trying.
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Any failure, including bad Base64, a wrong key or bad padding, lands in the catch
            // and returns null.
            cipher.init(Cipher.DECRYPT_MODE, deriveKey(key),
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec deriveKey(String key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // A null key is hashed as the prefix alone, the same as an empty key.
        byte[] hash = digest.digest((KEY_PREFIX + (key == null ? "" : key)).getBytes(UTF8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
