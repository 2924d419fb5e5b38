/*
 * Static-only wrapper over ContextCompat.getColor, which uses Context.getColor on newer API levels
 * and Resources.getColor on older ones.
 */
package com.welnevik.finance.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 颜色资源读取。
 */
public class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
