/*
 * Produces random identifiers from a random UUID's text with its hyphens removed.
 */
package com.welnevik.finance.utils;

import java.util.UUID;

/**
 * 请求相关工具
 */
public class RequestUtils {

    /**
     * 生成随机标识 (32 位十六进制, 无连字符), 如验证码的 key
     */
    public static String generateRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
