/*
 * Gives static access to the logged-in user kept in CustomApplication's static fields. It reads
 * the user and its id, and logs out by clearing those fields and, when prefsHelper exists, the
 * stored record. It also looks up the device MAC address, trying the wlan0 network interface
 * first, then the Wi-Fi service, then the fixed default.
 */
package com.welnevik.finance.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.User;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 当前登录用户的静态入口（数据在 CustomApplication 中）。
 */
public class UserManager {

    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    private UserManager() {
    }

    public static User getUser() {
        return CustomApplication.user;
    }

    /**
     * 当前用户 id，未登录时为 -1。
     */
    public static Integer getUserId() {
        User user = CustomApplication.user;
        // A missing user and a user with a null id both give -1, so callers never get null.
        return user != null && user.getId() != null ? user.getId() : Integer.valueOf(-1);
    }

    /**
     * 退出登录：清除内存中的用户、账户信息和本地保存的用户记录。
     */
    public static void clearUser() {
        CustomApplication.user = null;
        CustomApplication.userInfo = null;
        CustomApplication.accessToken = "";
        // The in-memory fields are cleared even when prefsHelper is null; only the stored record
        // is then left in place.
        if (CustomApplication.prefsHelper != null) {
            CustomApplication.prefsHelper.clearUser();
        }
    }

    /**
     * 设备 MAC 地址（wlan0），取不到时为 02:00:00:00:00:00。
     */
    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the interface named wlan0, in any letter case, is read.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // An interface without a hardware address ends the loop, and the lookup goes
                    // on to the Wi-Fi service.
                    break;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) {
                        text.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, and colons join them, so bytes
                    // 0x0A and 0xFF give 0A:FF.
                    text.append(String.format("%02X", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            // fall back to WifiManager
        }
        try {
            // A failure here, a missing service or missing connection info all lead to the fixed
            // default below.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            // no permission or no wifi service
        }
        return DEFAULT_MAC;
    }
}
