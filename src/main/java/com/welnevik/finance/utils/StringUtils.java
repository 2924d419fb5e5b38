/*
 * Null-tolerant emptiness check: true for null or zero length, while whitespace-only text counts
 * as non-empty.
 */
package com.welnevik.finance.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
