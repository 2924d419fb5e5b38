/*
 * Static string checks: whole-string regex matching where null input or null pattern yields false,
 * and a null-or-empty test.
 */
package com.welnevik.finance.utils;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegexUtils {

    /**
     * 整串是否匹配正则
     */
    public static boolean matches(String input, String regex) {
        if (input == null || regex == null) {
            return false;
        }
        // The whole input must match, so "abc" does not match "b". The pattern is compiled on
        // every call, and a malformed pattern throws PatternSyntaxException.
        return Pattern.matches(regex, input);
    }

    /**
     * 同 matches
     */
    public static boolean matchesRegex(String input, String regex) {
        return matches(input, regex);
    }

    /**
     * 非 null 且非空串
     */
    public static boolean isNotEmpty(String input) {
        // Whitespace counts as content, so " " is not empty.
        return input != null && input.length() > 0;
    }
}
