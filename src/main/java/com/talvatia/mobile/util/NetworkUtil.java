/*
 * Reports the type of the active network connection.
 */
package com.talvatia.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description: 网络状态
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * @return 当前网络类型（ConnectivityManager.TYPE_*），无网络时返回-1
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return -1;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected also gives -1, so callers can treat -1 as
		// offline; otherwise the result is a TYPE_* value such as TYPE_WIFI.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
