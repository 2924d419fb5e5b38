/*
 * Plain mutable bean for one row of the product list reply. Every field has a matching getter and
 * setter, and no method derives or checks anything, so any rule about which product is which lives
 * with the callers reading type and category.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;

/**
 * 理财产品 (/api/product/list data.products[]).
 * type 3 with category 随存随取 is the wallet (current) product.
 */
public class Product {

    private int id;
    private String name;
    /**
     * A primitive int, so a reply without a type reads as 0 rather than null.
     */
    private int type;
    private String category;
    private String status;
    /**
     * Boxed so that a missing duration stays null instead of becoming 0; auto-unboxing it into an
     * int without a null check throws.
     */
    private Integer duration;
    /**
     * Rates and amounts use BigDecimal so the decimal digits from the reply are kept exactly.
     * Compare them with compareTo, because equals also weighs scale: 2.0 and 2.00 are not equal.
     */
    private BigDecimal rate;
    private BigDecimal extraRate;
    private BigDecimal remainAmt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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

    public BigDecimal getRemainAmt() {
        return remainAmt;
    }

    public void setRemainAmt(BigDecimal remainAmt) {
        this.remainAmt = remainAmt;
    }
}
