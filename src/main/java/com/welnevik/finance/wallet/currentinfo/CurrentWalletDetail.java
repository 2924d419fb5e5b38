/*
 * Plain data holder for one wallet transaction row. Gson fills it in
 * CurrentWalletDetailAdapter.parseData by matching JSON keys to these field names, and
 * WalletDetailViewHolder displays it.
 */
package com.welnevik.finance.wallet.currentinfo;

import java.math.BigDecimal;
import java.util.Date;

public class CurrentWalletDetail {
    private Integer userId;
    private BigDecimal amt;
    private String info;
    /**
     * WalletDetailViewHolder compares this as text against "1.0" and "0.0" to pick the sign and
     * color of the amount.
     */
    private String status;
    private Date date;
    private String type;
    /**
     * Shown in the row's total column next to amt.
     */
    private BigDecimal totalCurrentAmt;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public BigDecimal getTotalCurrentAmt() {
        return totalCurrentAmt;
    }

    public void setTotalCurrentAmt(BigDecimal totalCurrentAmt) {
        this.totalCurrentAmt = totalCurrentAmt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    @Override
    public String toString() {
        return "CurrentWalletDetail{" +
                "userId=" + userId +
                ", amt=" + amt +
                ", info='" + info + '\'' +
                ", status='" + status + '\'' +
                ", date=" + date +
                ", type='" + type + '\'' +
                ", totalCurrentAmt=" + totalCurrentAmt +
                '}';
    }
}
