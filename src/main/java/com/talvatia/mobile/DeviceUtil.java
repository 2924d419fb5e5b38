/*
 * Reads two device identifiers, the Wi-Fi MAC address and the build serial, and returns an empty
 * string instead of null when either is unavailable.
 */
package com.talvatia.mobile;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Description: 设备信息
 */
public final class DeviceUtil {

	private DeviceUtil() {
	}

	/**
	 * 设备MAC地址，取不到时返回空字符串
	 */
	@SuppressWarnings("MissingPermission")
	public static String getDevMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			// The result is "" when there is no Wi-Fi service or no connection info, when the MAC
			// is null, or when any exception is caught below.
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 设备序列号
	 */
	@SuppressWarnings("deprecation")
	public static String getDevSn(Context context) {
		// A null serial is mapped to "" so callers can concatenate the result without null checks.
		return Build.SERIAL == null ? "" : Build.SERIAL;
	}
}
