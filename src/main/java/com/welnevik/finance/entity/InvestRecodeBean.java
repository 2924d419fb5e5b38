/*
 * Mutable wrapper around the list of held products. Each ProductsBean carries names, status,
 * corpus, profit and two dates stored as long values. Because the id and dates are primitives, an
 * absent value reads as 0 rather than null, so a 0 date cannot be told apart from a missing one.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 投资记录 (/api/user/invest/holdproduct data). Dates are epoch milliseconds.
 */
public class InvestRecodeBean {

    /**
     * Stays null if never set, so null-check it before iterating.
     */
    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean {
        private int id;
        private String productName;
        private String typeName;
        private String status;
        /**
         * BigDecimal that stays null if absent, unlike the primitive id and date fields.
         */
        private BigDecimal corpus;
        private BigDecimal profit;
        /**
         * Milliseconds, per the class comment. new Date(investDate) turns it into a Date for
         * formatting. The same holds for expireDate.
         */
        private long investDate;
        private long expireDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public long getInvestDate() {
            return investDate;
        }

        public void setInvestDate(long investDate) {
            this.investDate = investDate;
        }

        public long getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(long expireDate) {
            this.expireDate = expireDate;
        }
    }
}
