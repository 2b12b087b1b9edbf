package com.tuita.sdk;

/**
 * Stand-in for the push SDK's constants: the broadcast actions it sends to the app.
 */
public class Constants {

	/** Answer to a member-info request: extra "data" holds the member as JSON (uid, nick, avatar). */
	public static String ACTION_MEMBER_INFO = "com.tuita.sdk.action.MEMBER_INFO";
}
