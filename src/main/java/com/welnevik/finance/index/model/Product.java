/*
 * Bindable model of an investment product: each field is read through an @Bindable getter, and
 * each setter stores the value then calls notifyPropertyChanged with its own integer property id
 * so bound views of that property refresh. The seven-argument constructor fills only some fields
 * and raises no notifications.
 */
package com.welnevik.finance.index.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.math.BigDecimal;

public class Product extends BaseObservable {

    /**
     * Fields are boxed types, so any not set by Gson, a setter or the constructor stays null and
     * its getter returns null.
     */
    @Bindable
    private Integer id;  //id

    @Bindable
    private String name; //名称

    /**
     * Money amounts use BigDecimal so sums and comparisons keep exact decimal values, unlike the
     * Float rates.
     */
    @Bindable
    private BigDecimal amt;  //金额

    @Bindable
    private String status;  //产品状态

    @Bindable
    private Float interestRate;  //利率

    @Bindable
    private Float extraInterestRate;  //额外利率

    @Bindable
    private Integer  collectDuration; //募集期

    @Bindable
    private String isNew;  //是否新产品

    @Bindable
    private BigDecimal remainAmt;  //剩余的购买金额

    @Bindable
    private String activity;  //活动

    @Bindable
    private BigDecimal incamt;  //加息金额
    /**
     * Read and written only through the getter and setter just below; toString leaves it out.
     */
    private BigDecimal limitAmt;  //限购额度

    @Bindable
    public BigDecimal getLimitAmt() {
        return limitAmt;
    }

    public void setLimitAmt(BigDecimal limitAmt) {
        this.limitAmt = limitAmt;
        // The id passed must stay the one generated for this property; a different number would
        // refresh other bound views instead.
        notifyPropertyChanged(25);
    }

    @Bindable
    public BigDecimal getMaxAmt() {
        return maxAmt;
    }

    public void setMaxAmt(BigDecimal maxAmt) {
        this.maxAmt = maxAmt;
        notifyPropertyChanged(27);
    }

    /**
     * Declared after its accessors; field order has no effect on binding or on Gson parsing.
     */
    @Bindable
    private BigDecimal maxAmt;  //最大投资金额
    @Bindable
    private Float percent;  //百分比进度条


    @Bindable
    public Float getPercent() {
        return percent;
    }

    public void setPercent(Float percent) {
        this.percent = percent;
        notifyPropertyChanged(34);
    }


    /**
     * Leaves amt, status, extraInterestRate, remainAmt, activity, limitAmt and maxAmt null;
     * assigning fields directly means no change notification is sent.
     */
    public Product(Integer id, String name, Float interestRate, Integer collectDuration, String isNew, BigDecimal incamt, Float percent) {
        this.id = id;
        this.name = name;
        this.interestRate = interestRate;
        this.collectDuration = collectDuration;
        this.isNew = isNew;
        this.incamt = incamt;
        this.percent = percent;
    }

    /**
     * Needed for reflective creation such as Gson's, which fills fields directly without calling
     * setters.
     */
    public Product() {
    }

    @Override
    public String toString() {
        // Lists every field except limitAmt, for logging.
        return "Product{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", amt=" + amt +
                ", status='" + status + '\'' +
                ", interestRate=" + interestRate +
                ", extraInterestRate=" + extraInterestRate +
                ", collectDuration=" + collectDuration +
                ", isNew='" + isNew + '\'' +
                ", remainAmt=" + remainAmt +
                ", activity='" + activity + '\'' +
                ", incamt=" + incamt +
                ", maxAmt=" + maxAmt +
                ", percent=" + percent +
                '}';
    }

    @Bindable
    public BigDecimal getIncamt() {
        return incamt;
    }

    public void setIncamt(BigDecimal incamt) {
        this.incamt = incamt;
        notifyPropertyChanged(20);
    }

    @Bindable
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
        notifyPropertyChanged(18);
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(29);
    }

    @Bindable
    public BigDecimal getAmt() {
        return amt;
    }

    /**
     * amt, remainAmt and incamt change independently; no setter recomputes another field such as
     * percent.
     */
    public void setAmt(BigDecimal amt) {
        this.amt = amt;
        notifyPropertyChanged(2);
    }

    @Bindable
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(43);
    }

    @Bindable
    public Float getInterestRate() {
        return interestRate;
    }

    /**
     * Rates are Float, so a value like 0.1 is stored only approximately; use them for display, not
     * exact arithmetic.
     */
    public void setInterestRate(Float interestRate) {
        this.interestRate = interestRate;
        notifyPropertyChanged(21);
    }

    @Bindable
    public Float getExtraInterestRate() {
        return extraInterestRate;
    }

    public void setExtraInterestRate(Float extraInterestRate) {
        this.extraInterestRate = extraInterestRate;
        notifyPropertyChanged(14);
    }

    @Bindable
    public Integer getCollectDuration() {
        return collectDuration;
    }

    public void setCollectDuration(Integer collectDuration) {
        this.collectDuration = collectDuration;
        notifyPropertyChanged(4);
    }

    @Bindable
    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
        notifyPropertyChanged(24);
    }

    @Bindable
    public BigDecimal getRemainAmt() {
        return remainAmt;
    }

    public void setRemainAmt(BigDecimal remainAmt) {
        this.remainAmt = remainAmt;
        notifyPropertyChanged(40);
    }

    @Bindable
    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
        notifyPropertyChanged(1);
    }


}
