package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.WindowManager;

/**
 * The screen brightness of the reading screens (0-255): applied to a window and kept.
 */
public class BrightnessUtils {

	private static final String KEY_BRIGHTNESS = "brightness";

	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
		activity.getWindow().setAttributes(params);
	}

	public static void saveBrightness(Context context, int brightness) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_BRIGHTNESS, brightness).commit();
	}

	/** The kept brightness, or -1 (the system's) when none is kept. */
	public static int getBrightness(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_BRIGHTNESS, -1);
	}
}
