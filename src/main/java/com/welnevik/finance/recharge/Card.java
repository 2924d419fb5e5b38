/*
 * Holds a card summary: two flags, a total amount and a nested CardBean. CardBean carries the
 * bank's name and code, three limit amounts and two card number fields. Both classes are plain
 * property holders with no logic. Both implement Serializable, so a Card can be written out whole,
 * CardBean included, for example into an Intent extra or a Bundle.
 */
package com.welnevik.finance.recharge;

import java.io.Serializable;

public class Card implements Serializable {

    /**
     * The flags start false and the amount starts at 0.0 until set, so an unset Card reads the
     * same as one with a zero total and false flags.
     */
    private boolean isXYPay;
    private double totalAmt;
    private boolean isVerify;
    /**
     * Null until setCard is called, so callers of getCard must handle a missing card.
     */
    private CardBean card;

    public boolean getIsXYPay() {
        return isXYPay;
    }

    public void setIsXYPay(boolean isXYPay) {
        this.isXYPay = isXYPay;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public boolean isIsVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    public CardBean getCard() {
        return card;
    }

    public void setCard(CardBean card) {
        this.card = card;
    }

    /**
     * Static nested and Serializable itself. Java serialization of a Card would fail on the card
     * field if CardBean did not implement Serializable.
     */
    public static class CardBean implements Serializable {
        private String bankName;
        private String bankCode;
        /**
         * The three limit amounts are primitive doubles, so an absent limit reads as 0.0, not
         * null.
         */
        private double oneLimitAmt;
        private double dayLimitAmt;
        private double mothLimitAmt;
        private String cardNo;
        private String lastNo;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public double getOneLimitAmt() {
            return oneLimitAmt;
        }

        public void setOneLimitAmt(double oneLimitAmt) {
            this.oneLimitAmt = oneLimitAmt;
        }

        public double getDayLimitAmt() {
            return dayLimitAmt;
        }

        public void setDayLimitAmt(double dayLimitAmt) {
            this.dayLimitAmt = dayLimitAmt;
        }

        public double getMothLimitAmt() {
            return mothLimitAmt;
        }

        public void setMothLimitAmt(double mothLimitAmt) {
            this.mothLimitAmt = mothLimitAmt;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getLastNo() {
            return lastNo;
        }

        public void setLastNo(String lastNo) {
            this.lastNo = lastNo;
        }

    }
}
