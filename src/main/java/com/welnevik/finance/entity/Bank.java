/*
 * A read-only Serializable record used for two server lists. Every field is a boxed or reference
 * type, so any value missing from the data stays null instead of 0. The three Double limits must
 * be null-checked before unboxing or arithmetic.
 */
package com.welnevik.finance.entity;

import java.io.Serializable;

/**
 * 银行卡（/api/card/list 的 cards[]）或银行（/api/bank 的 banks[]）
 */
public class Bank implements Serializable {

    private Integer id;
    /** 银行名称 */
    private String name;
    /** 银行代码，对应图标 */
    private String bankCode;
    /** 银行卡号（脱敏） */
    private String cardNo;
    /** 单笔限额（万） */
    private Double oneLimitAmt;
    /** 单日限额（万） */
    private Double dayLimitAmt;
    /** 单月限额（万） */
    private Double mothLimitAmt;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Double getOneLimitAmt() {
        return oneLimitAmt;
    }

    public Double getDayLimitAmt() {
        return dayLimitAmt;
    }

    public Double getMothLimitAmt() {
        return mothLimitAmt;
    }
}
