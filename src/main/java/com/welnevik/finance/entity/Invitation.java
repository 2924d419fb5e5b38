/*
 * Read-only invite row whose fields are all reference types. inviteDate is a Date and isInvest is
 * a Boolean, so either can be null and must be checked before unboxing or formatting.
 * InvateBean.InvitesBean uses primitives for the same data.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 邀请记录 (invite/list 的 data.invites[])
 */
public class Invitation {

    private Date inviteDate;
    private String telephone;
    private BigDecimal award;
    private Boolean isInvest;

    public Date getInviteDate() {
        return inviteDate;
    }

    public String getTelephone() {
        return telephone;
    }

    public BigDecimal getAward() {
        return award;
    }

    public Boolean getIsInvest() {
        return isInvest;
    }
}
