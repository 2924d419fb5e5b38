/*
 * Static helpers that turn product field values into display values: a period code into its label,
 * and a sale status into a background drawable.
 */
package com.welnevik.finance.productversiontwo.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welnevik.finance.R;

/**
 * 工具类
 */
public class ProductUtils {
    public static String getPeriodText(String period) {
        // Fallback label for null or unrecognised codes. Codes are matched as exact strings.
        String rs = "未知";
        if ("0".equals(period)) {
            return "月度";
        } else if ("1".equals(period)) {
            return "季度";
        } else if ("2".equals(period)) {
            return "半年";
        } else if ("4".equals(period)) {
            return "年度";
        } else if ("3".equals(period)) {
            return "其他";
        }

        return rs;
    }

    public static Drawable getStatusDrawable(Context context, final String status) {
        if ("销售中".equals(status)) {
            return context.getResources().getDrawable(R.drawable.status_red_bg);
        } else if ("已兑付".equals(status)) {
            return context.getResources().getDrawable(R.drawable.status_green_bg);
        } else if ("售完".equals(status)) {
            return context.getResources().getDrawable(R.drawable.status_grey_bg);
        } else if ("待上架".equals(status)) {
            return context.getResources().getDrawable(R.drawable.status_blue_bg);
        } else {
            // A null or unknown status falls back to the same grey background as "售完".
            return context.getResources().getDrawable(R.drawable.status_grey_bg);
        }
    }
}
