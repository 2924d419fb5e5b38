/*
 * Read-only holder for a card's opening address: province, city and region names, the free-text
 * address, and a region code. Nothing in the class writes these fields.
 */
package com.welnevik.finance.entity;

/**
 * 银行卡开户地（/api/card/addr/info）
 */
public class BankInfo {

    private String province;
    private String city;
    private String region;
    /** 详细地址 */
    private String addr;
    private String regionCode;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getAddr() {
        return addr;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
