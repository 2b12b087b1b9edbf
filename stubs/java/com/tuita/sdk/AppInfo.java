package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's app-info helper: gives the app's name as the system shows it.
 */
public class AppInfo {

	/**
	 * The app's label from the PackageManager.
	 */
	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
