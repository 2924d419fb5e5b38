/*
 * Wraps the private jcstore SharedPreferences file with synchronous string put, remove and get,
 * and keeps the current user as encrypted JSON under one key. saveUser serialises and then
 * encrypts, getUser reverses those steps, and clearUser removes the entry.
 */
package com.welnevik.finance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnevik.finance.entity.User;

/**
 * 本地数据存储的工具类
 */
public class UserPreferences {

    private static final String USER_INFO_KEY = "userInfo";

    private SharedPreferences preferences;

    public UserPreferences(Context context) {
        this.preferences = context.getSharedPreferences("jcstore", Context.MODE_PRIVATE);
    }

    public UserPreferences putString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread; returning this allows chained puts.
        editor.commit();
        return this;
    }

    public UserPreferences removeValue(String key) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove(key);
        editor.commit();
        return this;
    }

    public String getString(String key) {
        // A missing key reads as the empty string, never null.
        return this.preferences.getString(key, "");
    }


    /**
     * 获取保存的用户信息
     */
    public User getUser() {
        String userInfoEnc = this.getString(USER_INFO_KEY);
        // With no saved user, this returns null before any decryption is attempted.
        if (StringUtils.isEmpty(userInfoEnc)) {
            return null;
        }
        String userInfo = EncryptUtils.decrypt(userInfoEnc, "");
        return JsonUtils.fromJson(userInfo, User.class);
    }

    /**
     * 保存用户信息到本地存储中
     */
    public void saveUser(User user) {
        String userInfo = JsonUtils.toJson(user);
        String userInfoEnc = EncryptUtils.encrypt(userInfo, "");
        this.putString(USER_INFO_KEY, userInfoEnc);
    }

    /**
     * 清空用户的本地信息
     */
    public void clearUser() {
        this.removeValue(USER_INFO_KEY);
    }

}
