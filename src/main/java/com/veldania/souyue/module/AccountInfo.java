package com.veldania.souyue.module;

import com.veldania.souyue.utils.PreferenceUtils;

/**
 * An outside account bound to the user (Sina Weibo, Tencent Weibo, ...).
 */
public class AccountInfo {

	/** The outside accounts a user can sign in with; the name is what the preferences keep. */
	public enum THIRDTYPE {
		SINA_WEIBO, TECENT_WEIBO
	}

	/** Told when binding an outside account has finished. */
	public interface OnBoundListener {
		void onBoundSuccess();
	}

	/**
	 * Forgets the outside account the user signed in with and returns its THIRDTYPE name, "" when
	 * the user signed in with the app's own account.
	 */
	public static String removeLoginToken() {
		String type = PreferenceUtils.getString("login_type", "");
		PreferenceUtils.remove("login_token");
		PreferenceUtils.remove("login_type");
		return type;
	}
}
