package com.veldania.souyue.enterprise.api;

import com.veldania.souyue.module.LoginState;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/**
 * The entry to the enterprise edition's account. This build is not the enterprise edition: the
 * account is the app's own user.
 */
public class EnterpriseApi {

	private static final EnterpriseApi instance = new EnterpriseApi();

	public static EnterpriseApi getInstance() {
		return instance;
	}

	/**
	 * Whether the user is signed in.
	 */
	public static boolean isLoggedIn() {
		return LoginState.isLogin();
	}

	/**
	 * The current user, or null when there is none.
	 */
	public static User getUser() {
		return UserManager.getInstance().getUser();
	}

	/**
	 * Always false: this is not the enterprise edition.
	 */
	public static boolean isEnterpriseMode() {
		return false;
	}
}
