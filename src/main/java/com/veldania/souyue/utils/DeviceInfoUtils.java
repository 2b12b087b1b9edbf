package com.veldania.souyue.utils;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the device that go into requests.
 */
public class DeviceInfoUtils {

	/**
	 * The device id, or "" when the phone does not give it out.
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			imei = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			// Newer systems keep the id from ordinary apps.
		}
		return imei == null ? "" : imei;
	}

	public static String getModelType() {
		return Build.MODEL;
	}

	/**
	 * imei, manufacturer, model and Android version.
	 */
	public static JSONObject getDeviceJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", getImei(context));
			json.put("manufacturer", Build.MANUFACTURER);
			json.put("model", Build.MODEL);
			json.put("osVersion", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	/**
	 * {@link #getDeviceJson(Context)} as text.
	 */
	public static String getDeviceInfo(Context context) {
		return getDeviceJson(context).toString();
	}

	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
