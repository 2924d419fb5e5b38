/*
 * Extends Bank with two fields of its own: the card's trailing digits and a default-card flag.
 * Both are boxed or reference types, so either may be null.
 */
package com.welnevik.finance.entity;

import java.io.Serializable;

public class WalletBankCard extends Bank implements Serializable {

    /**
     * 银行卡卡号，只有后四位
     */
    private String cardLast;

    /**
     * 是否为默认
     */
    private Boolean isCurrent;

    /**
     * Returns the boxed Boolean, which may be null; using it directly in a condition unboxes it
     * and throws NullPointerException when it is unset.
     */
    public Boolean getIsCurrent() {
        return isCurrent;
    }
    public void setIsCurrent(Boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getCardLast() {
        return cardLast;
    }
    public void setCardLast(String cardLast) {
        this.cardLast = cardLast;
    }

    /**
     * Prints only the two fields declared here, nothing inherited from Bank.
     */
    @Override
    public String toString() {
        return "WalletBankCard{" +
                "cardLast='" + cardLast + '\'' +
                ", isCurrent=" + isCurrent +
                '}';
    }
}
