package com.veldania.souyue.utils;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;

/**
 * Small helpers of the recommended-topics dialog: the screen in front, and the user's "no more
 * reminders" choice.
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

	private static String noRemindKey(User user) {
		return "special_no_remind_" + (user == null ? 0 : user.userId());
	}
}
