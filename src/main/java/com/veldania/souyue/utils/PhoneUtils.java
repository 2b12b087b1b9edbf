package com.veldania.souyue.utils;

import java.util.regex.Pattern;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own number and state, and checks of mobile numbers typed by the user.
 */
public class PhoneUtils {

	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	/**
	 * The SIM card state, as TelephonyManager's SIM_STATE_ values.
	 */
	public static int getDeviceState(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
	}

	/**
	 * The phone's own number, or "" when the phone does not give it out.
	 */
	public static String getLocalNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = null;
		try {
			number = tm == null ? null : tm.getLine1Number();
		} catch (SecurityException e) {
			// Newer systems keep the number from apps without the phone permission.
		}
		return number == null ? "" : number;
	}

	/**
	 * The digits of the number without the country code 86, e.g. "+86 138-0000-0000" gives
	 * "13800000000".
	 */
	public static String formatNumber(String number) {
		String digits = number.replaceAll("\\D", "");
		if (digits.length() == 13 && digits.startsWith("86")) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/**
	 * True for an 11-digit mobile number starting with 1.
	 */
	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number.trim()).matches();
	}
}
