/*
 * Two fixed-text variants of the progress dialog, for processing and for paying. Each factory
 * builds one with its message constant and shows it through the parent's showSafely guard, so a
 * finishing Activity never gets a window.
 */
package com.welnevik.finance.ui;

import android.content.Context;

/**
 * 支付/提现处理中的等待框。
 */
public class PayingDialog extends CustomProgressDialog {

    private static final String MESSAGE_PROCESSING = "处理中...";
    private static final String MESSAGE_PAYING = "支付中，请稍候...";

    /**
     * Private, so instances come only from the two factories and always carry one of the two
     * messages.
     */
    private PayingDialog(Context context, String message) {
        super(context, message);
    }

    /**
     * 显示“处理中”等待框。
     */
    public static PayingDialog show(Context context) {
        PayingDialog dialog = new PayingDialog(context, MESSAGE_PROCESSING);
        showSafely(context, dialog);
        return dialog;
    }

    /**
     * 显示“支付中”等待框。
     */
    public static PayingDialog showPaying(Context context) {
        PayingDialog dialog = new PayingDialog(context, MESSAGE_PAYING);
        showSafely(context, dialog);
        return dialog;
    }
}
