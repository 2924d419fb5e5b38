/*
 * Plain mutable bean holding one product's id and three BigDecimal figures, with getters and
 * setters and no logic. Unlike CashInfo, it does not implement Serializable.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;

public class CurrentInfo {
    /**
     * A boxed Integer, so it is null until set; unboxing it into an int at a caller throws
     * NullPointerException.
     */
    private Integer productId;
    private BigDecimal totalAssetAmt;
    private BigDecimal corpus;
    private BigDecimal yesterdayTotalProfit;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public BigDecimal getTotalAssetAmt() {
        return totalAssetAmt;
    }

    public void setTotalAssetAmt(BigDecimal totalAssetAmt) {
        this.totalAssetAmt = totalAssetAmt;
    }

    public BigDecimal getCorpus() {
        return corpus;
    }

    public void setCorpus(BigDecimal corpus) {
        this.corpus = corpus;
    }

    public BigDecimal getYesterdayTotalProfit() {
        return yesterdayTotalProfit;
    }

    public void setYesterdayTotalProfit(BigDecimal yesterdayTotalProfit) {
        this.yesterdayTotalProfit = yesterdayTotalProfit;
    }
}
