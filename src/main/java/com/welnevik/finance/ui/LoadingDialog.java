/*
 * Progress dialog that always shows a line of text. It defaults to "加载中..." and otherwise uses the
 * caller's message, shown through the parent's showSafely guard.
 */
package com.welnevik.finance.ui;

import android.content.Context;

/**
 * 带提示文字的等待框。
 */
public class LoadingDialog extends CustomProgressDialog {

    private static final String DEFAULT_MESSAGE = "加载中...";

    public LoadingDialog(Context context, String message) {
        super(context, message);
    }

    public static LoadingDialog showWaiting(Context context) {
        return showWaiting(context, DEFAULT_MESSAGE);
    }

    /**
     * Passing null or "" hides the text line, because the parent's setMessage hides empty
     * messages.
     */
    public static LoadingDialog showWaiting(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        showSafely(context, dialog);
        return dialog;
    }
}
