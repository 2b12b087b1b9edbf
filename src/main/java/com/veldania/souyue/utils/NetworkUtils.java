package com.veldania.souyue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's network connection.
 */
public class NetworkUtils {

	/**
	 * "wifi" or "mobile" for the active connection in lower case, "" without one.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		String name = info.getTypeName();
		return name == null ? "" : name.toLowerCase();
	}
}
