/*
 * Read-only coupon record. Its two time fields arrive as strings and go through plain on every
 * get, so callers get whole-number digits even after the value passed through a double. All other
 * fields are returned as stored.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;

/**
 * 优惠券 (coupon/list 的 data.coupons[])
 * type: 0-加息 1-抵扣本金 2-充值到余额; status: "0" 未使用, 其它为已失效
 */
public class Coupons {

    private Integer id;
    private String status;
    private String type;
    private String typeName;
    private BigDecimal amt;
    private BigDecimal investAmtStart;
    private Integer periodStart;
    private String date;
    private String validDate;

    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public BigDecimal getInvestAmtStart() {
        return investAmtStart;
    }

    public Integer getPeriodStart() {
        return periodStart;
    }

    public String getDate() {
        return plain(date);
    }

    public String getValidDate() {
        return plain(validDate);
    }

    /**
     * A time in milliseconds that went through a generic map comes back as "1.7E12": give it back
     * as plain digits. Any other text is returned as it is.
     */
    private static String plain(String value) {
        // A null value stays null.
        if (value == null) {
            return null;
        }
        try {
            // Trims the text, parses decimal or exponent form and drops any fraction. "1.7E12"
            // becomes "1700000000000", and " 42.9 " becomes "42".
            return new BigDecimal(value.trim()).toBigInteger().toString();
        } catch (NumberFormatException e) {
            // Non-numeric text, such as an already formatted date, comes back as given and is not
            // trimmed.
            return value;
        }
    }
}
