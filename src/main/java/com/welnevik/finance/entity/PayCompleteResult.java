/*
 * Holds the result of a completed purchase: invested amount, profit, product name, repayment date
 * and coupon details. Each is exposed through a @Bindable getter so layouts can bind to it. The
 * setters here only assign fields and never call notifyPropertyChanged, so a bound view shows new
 * values only when the object is rebound. PayResult extends this class with status setters that do
 * notify. The first four fields are protected, so subclasses can read and write them directly.
 */
package com.welnevik.finance.entity;

import android.databinding.Bindable;
import android.databinding.BaseObservable;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayCompleteResult extends BaseObservable implements Serializable {
    protected BigDecimal profit;        //收益
    protected BigDecimal investAmt;     //购买金额
    protected String productName;       //产品名称
    /**
     * A primitive long, so it reads 0 when unset rather than null.
     */
    protected long repayDate;           //兑付日期
    private String couponName;
    private BigDecimal couponAmt;
    private BigDecimal extraProfit;

    @Bindable
    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    private String couponType;

    @Bindable
    public BigDecimal getProfit() {
        return profit;
    }

    public void setProfit(BigDecimal profit) {
        this.profit = profit;
    }

    @Bindable
    public BigDecimal getInvestAmt() {
        return investAmt;
    }

    public void setInvestAmt(BigDecimal investAmt) {
        this.investAmt = investAmt;
    }

    @Bindable
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Autoboxes the primitive field, so this getter never returns null.
     */
    @Bindable
    public Long getRepayDate() {
        return repayDate;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setRepayDate(Long repayDate) {
        this.repayDate = repayDate;
    }

    @Bindable
    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    @Bindable
    public BigDecimal getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(BigDecimal couponAmt) {
        this.couponAmt = couponAmt;
    }

    @Bindable
    public BigDecimal getExtraProfit() {
        return extraProfit;
    }

    public void setExtraProfit(BigDecimal extraProfit) {
        this.extraProfit = extraProfit;
    }

    /**
     * Prints only the first four fields; couponName, couponAmt, couponType and extraProfit are
     * left out.
     */
    @Override
    public String toString() {
        return "PayCompleteResult{" +
                "profit=" + profit +
                ", investAmt=" + investAmt +
                ", productName='" + productName + '\'' +
                ", repayDate=" + repayDate +
                '}';
    }
}
