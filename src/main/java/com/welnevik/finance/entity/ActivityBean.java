/*
 * Serializable so it can travel in an intent extra or bundle. There are no setters, so nothing in
 * this class writes the two fields.
 */
package com.welnevik.finance.entity;

import java.io.Serializable;

/**
 * 活动：列表图片地址和点击后打开的H5页面地址
 */
public class ActivityBean implements Serializable {

    /**
     * 活动图片
     */
    private String imgUrl;

    /**
     * 活动页面
     */
    private String pageUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
