package com.tuita.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push SDK's service switches. No push server is reached: the switches the app
 * sets are kept in the SDK's own preferences ("tuita_sdk"), where the service would read them.
 */
public class PushService {

	private static final String PREFS = "tuita_sdk";

	private static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	/** Sound on arriving pushes. */
	public static void a(Context context, boolean sound) {
		put(context, "sound", sound);
	}

	/** Registers the app with its push key. */
	public static void a(Context context, String appKey) {
		put(context, "app_key", appKey);
	}

	/** Vibration on arriving pushes. */
	public static void b(Context context, boolean vibrate) {
		put(context, "vibrate", vibrate);
	}

	/** Whether pushes are shown. */
	public static void c(Context context, boolean enabled) {
		put(context, "enabled", enabled);
	}

	/** Starts the push service. */
	public static void d(Context context) {
		put(context, "running", true);
	}

	/** Stops the push service. */
	public static void e(Context context) {
		put(context, "running", false);
	}
}
