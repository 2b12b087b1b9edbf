package com.tuita.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Stand-in for the push SDK's device helper: the device's Wi-Fi MAC address, the SIM's IMSI and
 * an id made up once for this install. A value the system refuses or does not have is "".
 */
public class DeviceUtils {

	private static final String PREFS = "tuita_sdk";

	private static final String KEY_UUID = "uuid";

	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telephony.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * A random id, made on the first call and kept in the preferences.
	 */
	public static String getUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}
}
