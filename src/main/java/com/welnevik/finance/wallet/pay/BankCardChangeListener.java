/*
 * Declares a single no-argument callback, which ProductCardBinder can hold through its setter.
 */
package com.welnevik.finance.wallet.pay;

public interface BankCardChangeListener {
    void onBankCardChanged();
}
