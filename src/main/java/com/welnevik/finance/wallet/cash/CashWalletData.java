/*
 * Mutable pair of the CashInfo and Card read from the cash-info reply; CashInfoLoader builds it,
 * and CashInfoHolder and the withdrawal checks read it.
 */
package com.welnevik.finance.wallet.cash;

import com.welnevik.finance.entity.Card;
import com.welnevik.finance.entity.CashInfo;

public class CashWalletData {

    private CashInfo cashInfo;

    private Card card;

    public CashWalletData(CashInfo cashInfo, Card card) {
        this.cashInfo = cashInfo;
        this.card = card;
    }

    public CashInfo getCashInfo() {
        return cashInfo;
    }

    public void setCashInfo(CashInfo cashInfo) {
        this.cashInfo = cashInfo;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
