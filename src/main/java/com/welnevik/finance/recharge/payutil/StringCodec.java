/*
 * Static Base64 helpers. decode uses DEFAULT, which accepts line breaks in the input, and encode
 * uses NO_WRAP, which returns a single line with no trailing newline.
 */
package com.welnevik.finance.recharge.payutil;

import android.util.Base64;

/**
 * Base64 编解码（密钥与签名的文本形式）
 */
public class StringCodec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
