/*
 * Read-only record of one points entry: its source text, the award as BigDecimal, and the date it
 * was recorded.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 积分记录 (credit/list 的 data.credits[])
 */
public class Integral {

    private String source;
    private BigDecimal award;
    private Date date;

    public String getSource() {
        return source;
    }

    public BigDecimal getAward() {
        return award;
    }

    public Date getDate() {
        return date;
    }
}
