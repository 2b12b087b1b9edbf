package com.veldania.souyue.utils;

import com.veldania.souyue.module.User;

/**
 * The user's subscription settings kept on the device: whether others may be recommended the
 * user's subscriptions, saved per user once the server has taken it.
 */
public class SubscribeUtils {

	private static String key(User user) {
		return "recommend_" + user.userId();
	}

	/** The saved setting of the user, defValue when none is saved or there is no user. */
	public static boolean isRecommendEnabled(User user, boolean defValue) {
		return user == null ? defValue : PreferenceUtils.getBoolean(key(user), defValue);
	}

	public static void saveRecommendSetting(boolean enabled, User user) {
		if (user != null) {
			PreferenceUtils.putBoolean(key(user), enabled);
		}
	}
}
