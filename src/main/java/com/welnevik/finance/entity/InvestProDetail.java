/*
 * Mutable holder for one order's detail, as drawn by InvestProDetailHolder. Every field is a
 * reference type, so any value missing from the data stays null. The holder shows a null duration
 * or date as empty text, sends corpus, profit and rate to MoneyUtils, and treats a null or
 * non-positive extraRate as no bonus.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单详情 (/api/user/invest/productDetail data.investProDetail).
 */
public class InvestProDetail {

    private Integer id;
    private String orderId;
    private String productName;
    private String typeName;
    private String status;
    private BigDecimal corpus;
    private BigDecimal profit;
    /**
     * The holder appends "%" to its formatted text.
     */
    private BigDecimal rate;
    /**
     * Shown only when above zero. Null, zero and negative values all add nothing to the rate text.
     */
    private BigDecimal extraRate;
    /**
     * Boxed, so an absent duration is null and shows as empty text rather than "0天".
     */
    private Integer duration;
    /**
     * Date objects formatted as yyyy-MM-dd by the holder. A null date shows as empty text.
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public BigDecimal getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(BigDecimal extraRate) {
        this.extraRate = extraRate;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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
