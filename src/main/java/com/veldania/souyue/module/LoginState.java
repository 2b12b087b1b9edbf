package com.veldania.souyue.module;

import com.veldania.souyue.utils.UserManager;

/**
 * The values the return-visit reports send (souyueBack, userPoint), and whether a user is signed
 * in. The code gives none of the values, so they start null.
 */
public class LoginState {

	public static String type;
	public static String systemSign;
	public static String apiKey;
	public static String userType;
	public static String count;
	public static String keyword;
	public static String percentage;
	public static String encrypt;
	public static String accountId;

	/**
	 * True when the stored user is signed in, that is of type "1".
	 */
	public static boolean isLogin() {
		return "1".equals(UserManager.getInstance().getUserType());
	}

	public static String getToken() {
		return UserManager.getInstance().getToken();
	}

	public static String getUserName() {
		return UserManager.getInstance().getUserName();
	}
}
