/*
 * Plain mutable holder for the home screen data, in three parts: an int state, one ProductsBean
 * for the new-user slot, and a list of FirstProductsBean for the recommendations. The two nested
 * types describe products with different field names (interestRate, extraInterestRate and
 * collectDuration against rate, extraRate and duration), so code reading one cannot reuse the
 * other's getters. Ids and durations are primitive ints and read as 0 when absent, while money and
 * rates are BigDecimal and read as null.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页信息 (/api/index/info data.infos): the user's state, the new-user product and the
 * recommended products.
 * state: 0 未注册/未登录, 1 未绑卡, 2 未首投, 3 无新手标可投, 4 其他.
 */
public class IndexProduct {

    /**
     * A primitive int: an absent state becomes 0, which is the same value as the first state
     * listed above.
     */
    private int state;
    /**
     * Stays null if never set, so check it before reading its fields.
     */
    private ProductsBean products;
    /**
     * Stays null, not empty, if never set, so null-check it before iterating.
     */
    private List<FirstProductsBean> firstProducts;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ProductsBean getProducts() {
        return products;
    }

    public void setProducts(ProductsBean products) {
        this.products = products;
    }

    public List<FirstProductsBean> getFirstProducts() {
        return firstProducts;
    }

    public void setFirstProducts(List<FirstProductsBean> firstProducts) {
        this.firstProducts = firstProducts;
    }

    /**
     * 新手专享产品
     */
    public static class ProductsBean {
        /**
         * A primitive int, so a product missing from the data still reports id 0.
         */
        private int id;
        private String name;
        private String typeName;
        /**
         * Null if absent, unlike the int fields, so formatting code must check it first.
         */
        private BigDecimal interestRate;
        /**
         * A separate bonus figure. Nothing here adds it to interestRate.
         */
        private BigDecimal extraInterestRate;
        /**
         * A primitive int, so an absent duration reads as 0.
         */
        private int collectDuration;
        /**
         * Two amounts kept separately. Nothing in this class derives one from the other.
         */
        private BigDecimal amt;
        private BigDecimal realCollectAmt;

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

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public BigDecimal getInterestRate() {
            return interestRate;
        }

        public void setInterestRate(BigDecimal interestRate) {
            this.interestRate = interestRate;
        }

        public BigDecimal getExtraInterestRate() {
            return extraInterestRate;
        }

        public void setExtraInterestRate(BigDecimal extraInterestRate) {
            this.extraInterestRate = extraInterestRate;
        }

        public int getCollectDuration() {
            return collectDuration;
        }

        public void setCollectDuration(int collectDuration) {
            this.collectDuration = collectDuration;
        }

        public BigDecimal getAmt() {
            return amt;
        }

        public void setAmt(BigDecimal amt) {
            this.amt = amt;
        }

        public BigDecimal getRealCollectAmt() {
            return realCollectAmt;
        }

        public void setRealCollectAmt(BigDecimal realCollectAmt) {
            this.realCollectAmt = realCollectAmt;
        }
    }

    /**
     * 推荐产品
     */
    public static class FirstProductsBean {
        private int id;
        private String name;
        private String typeName;
        /**
         * Same role as interestRate in ProductsBean, but under a different name, so each type
         * needs its own getter calls.
         */
        private BigDecimal rate;
        private BigDecimal extraRate;
        /**
         * A primitive int, so an absent duration reads as 0.
         */
        private int duration;
        /**
         * BigDecimal that stays null if absent, so check it before comparing or formatting.
         */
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

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public BigDecimal getRemainAmt() {
            return remainAmt;
        }

        public void setRemainAmt(BigDecimal remainAmt) {
            this.remainAmt = remainAmt;
        }
    }
}
