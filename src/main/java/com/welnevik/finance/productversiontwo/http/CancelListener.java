/*
 * Callback invoked when a cancelable progress dialog is cancelled by the user.
 */
package com.welnevik.finance.productversiontwo.http;

public interface CancelListener {
    void onCancel();
}
