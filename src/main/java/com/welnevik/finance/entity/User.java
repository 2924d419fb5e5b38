/*
 * Minimal logged-in identity kept by the application. RegisterActivtity builds it by turning the
 * user map from the reply back into JSON and then into this class, so the field names must match
 * the reply's keys.
 */
package com.welnevik.finance.entity;

/**
 * 登录用户：id、accessToken（接口凭证）、userKey（邀请码）。加密后保存在本地 (UserPreferences)。
 */
public class User {

    /**
     * Boxed, so a missing id stays null rather than 0.
     */
    private Integer id;
    private String accessToken;
    private String userKey;
    private String telephone;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
