package com.veldania.souyue.receiver;

import com.veldania.souyue.utils.PreferenceUtils;

/**
 * Holds the push service's client id of this device, kept in the preferences.
 */
public class NotificationMsgReceiverTwo {

	private static final String KEY_CLIENT_ID = "push_client_id";

	/**
	 * The push client id, or null before the push service gave one.
	 */
	public static String getClientId() {
		return PreferenceUtils.getString(KEY_CLIENT_ID, null);
	}
}
