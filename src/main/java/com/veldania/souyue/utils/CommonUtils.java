package com.veldania.souyue.utils;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;

/**
 * Small helpers of the recommended-topics dialog: the screen in front, and the user's "no more
 * reminders" choice; and when a home list was last refreshed.
 */
public class CommonUtils {

	/** The newest open screen, or the application when none is open. */
	public static Context getCurrentContext() {
		return ActivityRegistry.activities.isEmpty() ? MainApplication.getInstance()
				: ActivityRegistry.activities.getLast();
	}

	/** Whether this user asked not to be shown recommended topics again; def when not saved yet. */
	public static boolean isNoRemind(User user, boolean def) {
		return PreferenceUtils.getBoolean(noRemindKey(user), def);
	}

	public static void setNoRemind(boolean noRemind, User user) {
		PreferenceUtils.putBoolean(noRemindKey(user), noRemind);
	}

	/** Whether the list under key was refreshed more than ten minutes ago, or never. */
	public static boolean needRefresh(String key) {
		long last = PreferenceUtils.getPreferences().getLong("refresh_time_" + key, 0);
		return System.currentTimeMillis() - last > 10 * 60 * 1000;
	}

	public static void saveRefreshTime(String key) {
		PreferenceUtils.getPreferences().edit().putLong("refresh_time_" + key, System.currentTimeMillis()).commit();
	}

	private static String noRemindKey(User user) {
		return "special_no_remind_" + (user == null ? 0 : user.userId());
	}
}
