/*
 * Single-method callback that reports whether a mail send succeeded.
 */
package com.welnevik.finance.mail;

/**
 * 邮件发送结果回调。
 */
public interface MailSendCallback {

    void onResult(boolean success);
}
