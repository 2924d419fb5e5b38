/*
 * Formats monetary strings to exactly two decimals.
 */
package com.talvatia.mobile.util;

import java.math.BigDecimal;

/**
 * Description: 金额工具
 */
public final class AmountUtil {

	/**
	 * 保留字段2的默认值
	 */
	public static final String DEFAULT_REM2 = "";

	private AmountUtil() {
	}

	/**
	 * 金额保留两位小数，非数字原样返回
	 */
	public static String format(String money) {
		if (money == null || money.trim().length() == 0) {
			return "";
		}
		try {
			// Rounds half up after trimming; for example " 12.345 " gives "12.35", "5" gives
			// "5.00" and "1e3" gives "1000.00". Non-numeric input is returned untrimmed.
			return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return money;
		}
	}
}
