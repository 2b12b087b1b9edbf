package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldania.souyue.MainApplication;

/**
 * Reads and writes the app's settings, all kept in the default SharedPreferences.
 */
public class PreferenceUtils {

	private static final String KEY_LOAD_IMAGE = "loadImage";

	/** Saved text size: 3 big, 2 middle, 1 small. */
	private static final String KEY_FONT_SIZE = "fontSize";

	private static final String KEY_SWITCH = "switchOn";

	private static final PreferenceUtils instance = new PreferenceUtils();

	public static PreferenceUtils getInstance() {
		return instance;
	}

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}

	/**
	 * Images are loaded unless the user turned them off.
	 */
	public static boolean isLoadImageEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_LOAD_IMAGE, true);
	}

	public static void setLoadImageEnabled(Context context, boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_LOAD_IMAGE, enabled).commit();
	}

	/**
	 * Saves "big", "middle" or "small" as 3, 2 or 1 under "fontSize"; any other value counts as
	 * "middle".
	 */
	public static void saveTextSize(String size, Context context) {
		int value = "big".equals(size) ? 3 : "small".equals(size) ? 1 : 2;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_FONT_SIZE, value).commit();
	}

	/**
	 * The saved size as a text size: 20 big, 18 middle (also when nothing is saved), 16 small.
	 */
	public static float getTextSize(Context context) {
		int value = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_FONT_SIZE, 2);
		return value == 3 ? 20f : value == 1 ? 16f : 18f;
	}

	/**
	 * The on/off switch of the detail pages; off until turned on.
	 */
	public static boolean isSwitchOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SWITCH, false);
	}

	public static void setSwitchOn(Context context, boolean on) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SWITCH, on).commit();
	}
}
