/*
 * Eagerly created singleton holding a single MailSendCallback. setListener replaces any earlier
 * callback rather than adding to a list, so only the last one set is kept.
 */
package com.welnevik.finance.mail;

/**
 * 意见反馈邮件的发送结果分发（共享实例持有一个回调）。
 */
public class MailManager {

    private static final MailManager INSTANCE = new MailManager();

    private MailSendCallback listener;

    private MailManager() {
    }

    public static MailManager getInstance() {
        return INSTANCE;
    }

    public void setListener(MailSendCallback listener) {
        this.listener = listener;
    }
}
