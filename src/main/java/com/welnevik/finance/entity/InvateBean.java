/*
 * Read-only invite summary: the total award, an encoded invite link, and the list of invited
 * people. Unlike Invitation, each InvitesBean holds inviteDate as a long and isInvest as a
 * primitive boolean. Missing values therefore read as 0 and false instead of null.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 邀请好友 (invite/listForCJ 的 data)
 */
public class InvateBean {

    /**
     * BigDecimal, null if absent, so check it before formatting.
     */
    private BigDecimal totalAmt;
    private String encodeLink;
    private List<InvitesBean> invites;

    public BigDecimal getTotalAmt() {
        return totalAmt;
    }

    public String getEncodeLink() {
        return encodeLink;
    }

    public List<InvitesBean> getInvites() {
        return invites;
    }

    public static class InvitesBean {
        private boolean isInvest;
        private String telephone;
        private long inviteDate;
        private BigDecimal award;

        /**
         * The getter is named isIsInvest because the field name itself starts with is.
         */
        public boolean isIsInvest() {
            return isInvest;
        }

        public String getTelephone() {
            return telephone;
        }

        public long getInviteDate() {
            return inviteDate;
        }

        public BigDecimal getAward() {
            return award;
        }
    }
}
