/*
 * Mutable record of one cash gift: the amount as BigDecimal, its source text, a numeric status,
 * and the gained and repaid dates.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 礼金 (/api/cash/list data.details[]). status 1: 已获得, otherwise 已兑付 on repayDate.
 */
public class Cash {

    private BigDecimal amt;
    private String source;
    /**
     * A primitive int, so a missing status reads as 0, which falls into the not-1 case.
     */
    private int status;
    private Date date;
    /**
     * Read only for the not-1 case. It may be null when the status is 1.
     */
    private Date repayDate;

    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(Date repayDate) {
        this.repayDate = repayDate;
    }
}
