/*
 * Money and rate arithmetic and display, all done in BigDecimal. toDecimal builds values from
 * toString, so a Double such as 0.1 becomes exactly 0.1 instead of its binary expansion. Display
 * methods round half-up to two places before a DecimalFormat applies the grouping and
 * trailing-zero rules. calcRatio and calcPercent share one clamped "sold" amount, which feeds a
 * progress bar and its percentage.
 */
package com.welnevik.finance.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额、利率的计算与格式化。参数为 null 时按 0 处理（formatRate 的三参数形式除外）。
 */
public class MoneyUtils {

    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);

    private MoneyUtils() {
    }

    /**
     * 两位小数的纯数字文本（无千分位），new BigDecimal 可读回，如 "12345.60"。
     */
    public static String format(Number value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 带千分位的两位小数金额，如 "12,345.60"。
     */
    public static String formatMoney(Number value) {
        return pattern("#,##0.00").format(toDecimal(value).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * 带千分位、去掉多余小数位的金额，如 "12,345.6"、"100"。
     */
    public static String formatAmount(Number value) {
        // The "##" drops zero decimals, so 100.00 prints "100" and 1234.50 prints "1,234.5".
        return pattern("#,##0.##").format(toDecimal(value).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * 简短金额：一万及以上以“万”为单位，如 "12.35万"；不足一万同 formatAmount。
     */
    public static String formatAmountShort(Number value) {
        BigDecimal amount = toDecimal(value);
        // The check uses the absolute value, so -15000 also switches to 万, giving "-1.5万".
        if (amount.abs().compareTo(TEN_THOUSAND) >= 0) {
            // Example: 123456 / 10000 rounds half-up to 12.35, so the result is "12.35万".
            BigDecimal wan = amount.divide(TEN_THOUSAND, 2, RoundingMode.HALF_UP);
            return pattern("#,##0.##").format(wan) + "万";
        }
        return formatAmount(amount);
    }

    /**
     * 年化利率（百分数的数值部分），两位小数，如 "8.50"。
     */
    public static String formatRate(Number rate) {
        return pattern("0.00").format(toDecimal(rate).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * 带前后缀的利率，如 formatRate(2, "+", "%") = "+2.00%"。利率为空时返回空串；
     * 带前缀（加息）且为 0 时也返回空串，不显示加息。
     */
    public static String formatRate(Number rate, String prefix, String suffix) {
        if (rate == null) {
            return "";
        }
        BigDecimal value = toDecimal(rate);
        String head = prefix == null ? "" : prefix;
        // Only a prefixed zero is hidden; formatRate(0, null, "%") still gives "0.00%".
        if (value.signum() == 0 && !head.isEmpty()) {
            return "";
        }
        return head + formatRate(value) + (suffix == null ? "" : suffix);
    }

    /**
     * 加息利率，去掉多余小数位，如 "1.5"。
     */
    public static String formatExtraRate(Number rate) {
        return pattern("0.##").format(toDecimal(rate).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * 已售百分比文本（不含 %），如 "35"。
     */
    public static String formatPercentValue(Number amt, Number remainAmt) {
        return String.valueOf(calcPercent(amt, remainAmt));
    }

    /**
     * 已售百分比 0..100（向下取整）：(amt - remainAmt) / amt * 100。
     */
    public static int calcPercent(Number amt, Number remainAmt) {
        BigDecimal total = toDecimal(amt);
        if (total.signum() <= 0) {
            return 0;
        }
        // Example: amt 1000 and remainAmt 650 give sold 350, then 350 * 100 / 1000 = 35, rounded
        // down. The clamp only guards; calcRatio already keeps sold between 0 and amt.
        BigDecimal percent = calcRatio(total, remainAmt).multiply(HUNDRED).divide(total, 0, RoundingMode.DOWN);
        return Math.max(0, Math.min(100, percent.intValue()));
    }

    /**
     * 已售部分 amt - remainAmt（不小于 0、不大于 amt），与 amt 同单位，作为进度条的进度（最大值为 amt）。
     */
    public static BigDecimal calcRatio(Number amt, Number remainAmt) {
        BigDecimal total = toDecimal(amt);
        BigDecimal sold = total.subtract(toDecimal(remainAmt));
        // A remainder above amt clamps to 0. A negative remainder would make sold exceed amt and
        // clamps to amt on the next line.
        if (sold.signum() < 0) {
            return BigDecimal.ZERO;
        }
        return sold.compareTo(total) > 0 ? total : sold;
    }

    /**
     * 进度条取值：取整数部分，限制在 int 范围内。
     */
    public static int toProgressValue(Number value) {
        // Truncates toward zero, so 12.9 gives 12 and -0.5 gives 0.
        BigDecimal v = toDecimal(value).setScale(0, RoundingMode.DOWN);
        if (v.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0) {
            return Integer.MAX_VALUE;
        }
        if (v.signum() < 0) {
            return 0;
        }
        return v.intValue();
    }

    /**
     * a 占 b 的百分数：a / b * 100，两位小数；b 为 0 时为 0。
     */
    public static BigDecimal percent(Number a, Number b) {
        BigDecimal base = toDecimal(b);
        if (base.signum() == 0) {
            // Example: percent(1, 3) gives 33.33; a zero base gives 0.00 rather than a division
            // error.
            return BigDecimal.ZERO.setScale(2);
        }
        return toDecimal(a).multiply(HUNDRED).divide(base, 2, RoundingMode.HALF_UP);
    }

    public static BigDecimal add(Number a, Number b) {
        return toDecimal(a).add(toDecimal(b));
    }

    public static BigDecimal subtract(Number a, Number b) {
        return toDecimal(a).subtract(toDecimal(b));
    }

    private static BigDecimal toDecimal(Number value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            // Returned as is, so its scale is kept. The display methods set their own scale
            // anyway.
            return (BigDecimal) value;
        }
        try {
            return new BigDecimal(value.toString());
        } catch (NumberFormatException e) {
            // NaN / Infinity
            return BigDecimal.ZERO;
        }
    }

    private static DecimalFormat pattern(String pattern) {
        // New per call; DecimalFormat is not thread-safe, so none is shared.
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }
}
