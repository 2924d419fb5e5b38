/*
 * Static-only forwarder to UserManager.getUserId; the private constructor prevents instances.
 */
package com.welnevik.finance.ui;

import com.welnevik.finance.utils.UserManager;

/**
 * 当前登录用户会话。
 */
public class UserSession {

    private UserSession() {
    }

    /**
     * 当前用户 id，未登录时为 -1。
     */
    public static Integer getUserId() {
        return UserManager.getUserId();
    }
}
