/*
 * Read-only Serializable pair of region code and region name. Nothing in the class writes either
 * field.
 */
package com.welnevik.finance.entity;

import java.io.Serializable;

/**
 * 地区：地区编码和名称
 */
public class CityBean implements Serializable {

    private String regionCode;

    private String regionName;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }
}
