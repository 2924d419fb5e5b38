/*
 * Serializable holder for a version update notice, so it can travel in an Intent or Bundle. It has
 * setters only and no getters.
 */
package com.welnevik.finance.entity;

import java.io.Serializable;

/**
 * 版本更新信息：版本号、下载地址和更新说明
 */
public class UpdateInfo implements Serializable {

    private String version;

    private String url;

    private String description;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
