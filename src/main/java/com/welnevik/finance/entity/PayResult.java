/*
 * Adds payment status (success, still checking) and a message to the completed-purchase result.
 * Unlike the inherited setters, each setter here calls notifyPropertyChanged with a fixed number,
 * so bound views refresh as soon as a value changes.
 */
package com.welnevik.finance.entity;

import android.databinding.Bindable;

public class PayResult extends PayCompleteResult {
    private boolean paySuccess;
    private boolean payChecking;
    private String msg;

    @Bindable
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
        notifyPropertyChanged(28);
    }

    @Bindable
    public boolean isPayChecking() {
        return payChecking;
    }

    public void setPayChecking(boolean payChecking) {
        this.payChecking = payChecking;
        notifyPropertyChanged(31);
    }

    @Bindable
    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
        notifyPropertyChanged(33);
    }
}
