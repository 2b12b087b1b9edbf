package com.veldania.souyue.platform;

import com.veldania.souyue.activity.MainActivity;

/**
 * What tells this app apart: its name and the screens it opens first.
 */
public class AppInfoHelper {

	public static String appName = "Fightvison";

	/** The app's main screen, the launcher with its tab bar. */
	public static Class<?> getMainActivityClass() {
		return MainActivity.class;
	}

	/** Where the app goes home to: the same main screen. */
	public static Class<?> getHomeActivityClass() {
		return MainActivity.class;
	}
}
