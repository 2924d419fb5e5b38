/*
 * Static helpers for screens: the session token and user id from the application object, screen
 * size and dp-to-pixel conversion, checks for installed packages and resolvable intents, and text
 * formatting for dates, countdowns and lists of blank fields. The methods are independent and keep
 * no state beyond the constant package list.
 */
package com.welnevik.finance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.welnevik.finance.base.CustomApplication;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 界面与文本的常用工具。
 */
public class AppUtils {

    /**
     * Probed in order by hasQqInstalled; the first installed one ends the search.
     */
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.qqlite", "com.tencent.tim"};

    private AppUtils() {
    }

    /**
     * Throws ClassCastException if the activity's Application is not a CustomApplication; returns
     * accessToken as stored, possibly null.
     */
    public static String getAppKey(Activity context) {
        CustomApplication app = (CustomApplication) context.getApplication();
        return app.accessToken;
    }


    /**
     * If getCurrentUser() returns null, this throws NullPointerException before any id is read.
     */
    public static Integer getUserId(Activity context) {
        CustomApplication app = (CustomApplication) context.getApplication();
        return app.getCurrentUser().getId();
    }

    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int[] result = new int[2];
        result[0] = wm.getDefaultDisplay().getWidth();
        result[1] = wm.getDefaultDisplay().getHeight();
        return result;
    }

    /**
     * 是否安装了 QQ（含 QQ 轻聊版、TIM）。
     */
    public static boolean hasQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        // A missing package throws NameNotFoundException, which only moves the loop on to the next
        // name.
        for (String pkg : QQ_PACKAGES) {
            try {
                PackageInfo info = pm.getPackageInfo(pkg, 0);
                if (info != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /**
     * 是否有应用能处理该 Intent。
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 用 MagicIndicator 显示标题并与 ViewPager 联动。
     */
    public static void setupTabIndicator(Context context, List<String> titles, ViewPager viewPager,
                                         MagicIndicator indicator) {
        indicator.setup(viewPager, titles);
    }

    public static int dpToPx(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values: 3 dp at density 2.75
        // is 8.25, plus 0.5 is 8.75, giving 8.
        return (int) (dp * density + 0.5);
    }

    /**
     * 把接口给出的日期文本（"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd" 或毫秒数）按 pattern 重新格式化；空文本返回空串。
     */
    public static String formatDate(String date, String pattern) throws ParseException {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String text = date.trim();
        Date parsed;
        // Text made only of nine or more digits is read as epoch milliseconds; shorter digit
        // strings fall through to the date patterns below.
        if (text.matches("\\d{9,}")) {
            parsed = new Date(Long.parseLong(text));
        } else if (text.length() > 10) {
            parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } else {
            parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
    }

    /**
     * 倒计时时长格式化为 "HH:mm:ss"。
     */
    public static String formatTimeOfDay(long millis) {
        // Negative input is clamped to zero, and hours do not wrap at 24: 90061000 ms is 90061 s,
        // giving 25:01:01.
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 列出 values 中为空的项对应的标签，用 "、" 连接；都不为空时返回空串。
     */
    public static String joinBlankLabels(String[] labels, String[] values) {
        StringBuilder blank = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            // A null or shorter values array makes the unmatched labels count as blank; values
            // past labels.length are ignored.
            String value = values != null && i < values.length ? values[i] : null;
            // Whitespace-only text counts as blank, so labels {A,B,C} with values {x, " "} yields
            // B、C.
            if (value == null || value.trim().isEmpty()) {
                if (blank.length() > 0) {
                    blank.append("、");
                }
                blank.append(labels[i]);
            }
        }
        return blank.toString();
    }
}
