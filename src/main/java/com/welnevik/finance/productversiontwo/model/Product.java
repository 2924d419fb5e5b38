/*
 * Observable product row for a data-bound list. Each getter is marked @Bindable, and each setter
 * stores the value and then calls notifyPropertyChanged with a fixed integer id that tells the
 * binding which getter to re-read. Unlike entity.Product, type is a string and every field is
 * boxed, so any of them can be null.
 */
package com.welnevik.finance.productversiontwo.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.math.BigDecimal;

/**
 * 理财产品 (/api/product/list2App data.products[]), observed by ProductItemBinding. Each setter
 * notifies its BR id, so a bound row redraws only the changed views.
 */
public class Product extends BaseObservable {

    /**
     * status and isNew hold plain text values, so callers compare them as strings, not enums.
     */
    private Integer id; // 产品id
    private String name; // 产品名称
    private String status; // 状态: 销售中/已兑付/售完/待上架
    private String type; // 周期类型 "0".."4"
    private String typeName; // 类型名称
    private BigDecimal rate; // 年化利率
    private BigDecimal extraRate; // 加息利率
    private Integer duration; // 期限(天)
    private BigDecimal remainAmt; // 剩余可投金额
    private BigDecimal amt; // 募集总额
    private String isNew; // 是否新手标: 是/否

    @Bindable
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
        // Each literal must be the generated id of its own property. If it names a different
        // property, views bound to this getter stay stale after the setter runs while another view
        // redraws instead.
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
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        // The notification fires even when the new value equals the old one, so setting the same
        // status again still triggers a rebind.
        notifyPropertyChanged(43);
    }

    @Bindable
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        notifyPropertyChanged(45);
    }

    @Bindable
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
        notifyPropertyChanged(46);
    }

    @Bindable
    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
        // rate and extraRate notify separately. A view showing both must depend on both getters to
        // redraw when either one changes.
        notifyPropertyChanged(39);
    }

    @Bindable
    public BigDecimal getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(BigDecimal extraRate) {
        this.extraRate = extraRate;
        notifyPropertyChanged(16);
    }

    @Bindable
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
        notifyPropertyChanged(13);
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
    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
        // Setting amt and then remainAmt fires two notifications, so an expression using both is
        // evaluated after each set.
        notifyPropertyChanged(2);
    }

    @Bindable
    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
        notifyPropertyChanged(24);
    }
}
