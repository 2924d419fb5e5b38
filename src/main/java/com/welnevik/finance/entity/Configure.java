/*
 * Groups compile-time String constants. Callers inline them, so changing a value requires
 * recompiling the code that reads it.
 */
package com.welnevik.finance.entity;

public class Configure {
    public static final String key = "YOUR_API_KEY";

    /**
     * API地址
     */
    public static final String API_HOST ="https://203.0.113.10:8018";

    /**
     * H5地址
     */
    public static final String H5_HOST = "https://203.0.113.10:8020";

}
