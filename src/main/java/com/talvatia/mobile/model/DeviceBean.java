/*
 * Plain holder for device details (serial number, system version, MAC address and model). It has
 * getter and setter pairs and a toString that prints all four fields.
 */
package com.talvatia.mobile.model;

public class DeviceBean {

	/**
	 * 设备序列号
	 */
	private String devSn;
	/**
	 * 系统版本
	 */
	private String sysVersion;

	/**
	 * 设备的mac地址
	 */
	private String devMac;
	
	private String devModel;

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public String getDevMac() {
		return devMac;
	}

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public String getDevModel() {
		return devModel;
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}

	@Override
	public String toString() {
		// Fields that are unset appear as the text null, because string concatenation renders null
		// references that way.
		return "DeviceBean [devSn=" + devSn + ", sysVersion=" + sysVersion
				+ ", devMac=" + devMac + ", devModel=" + devModel + "]";
	}
}
