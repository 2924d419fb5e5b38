/*
 * Serializable holder for a set of cash figures, with getters and setters and no logic. The
 * amounts are whole-number Longs except profit. Every field is boxed, so any getter returns null
 * until its setter runs.
 */
package com.welnevik.finance.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class CashInfo implements Serializable {

    /**
     * 资金
     */
    private Long corpus;

    /**
     * 可提现笔数
     */
    private Integer remainNum;

    /**
     * Unlike the Long amounts, profit is a BigDecimal, so it can carry a fractional value without
     * rounding.
     */
    private BigDecimal profit;

    /**
     * 限制提现金额
     */
    private Long limitAmt;

    /**
     * A boxed Long like limitAmt, so it stays null when unset; unboxing it into a long at a caller
     * would throw NullPointerException.
     */
    private Long incAmt;

    public Long getCorpus() {
        return corpus;
    }
    public void setCorpus(Long corpus) {
        this.corpus = corpus;
    }

    public Integer getRemainNum() {
        return remainNum;
    }
    public void setRemainNum(Integer remainNum) {
        this.remainNum = remainNum;
    }

    public BigDecimal getProfit() {
        return profit;
    }
    public void setProfit(BigDecimal profit) {
        this.profit = profit;
    }

    public Long getLimitAmt() {
        return limitAmt;
    }
    public void setLimitAmt(Long limitAmt) {
        this.limitAmt = limitAmt;
    }

    public Long getIncAmt() {
        return incAmt;
    }
    public void setIncAmt(Long incAmt) {
        this.incAmt = incAmt;
    }
}
