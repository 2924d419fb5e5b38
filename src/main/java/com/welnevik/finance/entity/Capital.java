/*
 * Mutable holder for one investment row: order ids, product name, corpus and profit as BigDecimal,
 * three status strings, and the invest and expire dates. Every field is a reference type, so a
 * value missing from the data stays null rather than 0 or false. Unlike
 * InvestRecodeBean.ProductsBean, the dates here are Date objects, not long values.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 投资记录 (/api/user/invest/product and /api/user/invest/unpay data.products[]).
 */
public class Capital {

    private Integer id;
    private String orderId;
    private String productName;
    /**
     * BigDecimal keeps money amounts exact. Nothing in this class rounds or scales them.
     */
    private BigDecimal corpus;
    private BigDecimal profit;
    private String status;
    private String payStatus;
    /**
     * Held as text, not a boolean, so callers compare its string value instead of testing it as a
     * flag.
     */
    private String isWaiting;
    /**
     * Null when absent. A primitive long field would default to 0 instead.
     */
    private Date investDate;
    private Date expireDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getCorpus() {
        return corpus;
    }

    public void setCorpus(BigDecimal corpus) {
        this.corpus = corpus;
    }

    public BigDecimal getProfit() {
        return profit;
    }

    public void setProfit(BigDecimal profit) {
        this.profit = profit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getIsWaiting() {
        return isWaiting;
    }

    public void setIsWaiting(String isWaiting) {
        this.isWaiting = isWaiting;
    }

    public Date getInvestDate() {
        return investDate;
    }

    public void setInvestDate(Date investDate) {
        this.investDate = investDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }
}
