/*
 * A Serializable card record, so it can be passed between activities in an intent. Name, last
 * digits and the three limits can be replaced through setters. Id, bank code and the current flag
 * only have getters.
 */
package com.welnevik.finance.entity;

import java.io.Serializable;

/**
 * 用户的银行卡（购买、提现页面）
 */
public class Card implements Serializable {

    private Integer id;
    /** 银行代码，对应图标 */
    private String bankCode;
    private String bankName;
    /** 卡号后四位 */
    private String cardLast;
    /** 单笔限额（万） */
    private Double oneLimitAmt;
    /** 单日限额（万） */
    private Double dayLimitAmt;
    /** 单月限额（万） */
    private Double mothLimitAmt;
    /** 是否为当前（默认）卡 */
    private Boolean isCurrent;

    public Integer getId() {
        return id;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardLast() {
        return cardLast;
    }

    public void setCardLast(String cardLast) {
        this.cardLast = cardLast;
    }

    public Double getOneLimitAmt() {
        return oneLimitAmt;
    }

    public void setOneLimitAmt(Double oneLimitAmt) {
        this.oneLimitAmt = oneLimitAmt;
    }

    public Double getDayLimitAmt() {
        return dayLimitAmt;
    }

    public void setDayLimitAmt(Double dayLimitAmt) {
        this.dayLimitAmt = dayLimitAmt;
    }

    public Double getMothLimitAmt() {
        return mothLimitAmt;
    }

    public void setMothLimitAmt(Double mothLimitAmt) {
        this.mothLimitAmt = mothLimitAmt;
    }

    public Boolean getIsCurrent() {
        return isCurrent;
    }
}
