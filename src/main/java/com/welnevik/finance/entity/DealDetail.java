/*
 * Mutable record of one money movement. DealDetailAdapter uses date for both the day group and the
 * HH:mm time, shows remark when it is non-empty and type otherwise, and takes the amount's sign
 * from its tab, not from the row.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 资金明细 (/api/deal/alltypelist data.details[]): one money movement of the user. Rows are grouped
 * by day of date (entity.Deal).
 */
public class DealDetail {

    private Integer id;
    private String type;
    private String remark;
    /**
     * Shown without its own sign. The "+" or "-" comes from the list's tab type.
     */
    private BigDecimal amt;
    private String status;
    /**
     * Feeds both the yyyy-MM-dd group key and the HH:mm time shown in the row.
     */
    private Date date;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
