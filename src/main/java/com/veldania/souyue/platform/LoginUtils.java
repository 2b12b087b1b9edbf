package com.veldania.souyue.platform;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.LoginState;

/**
 * Which build this is and whether a user has signed in. This build is the main app on its
 * default platform, in full (not simple) mode, outside the enterprise edition.
 */
public class LoginUtils {

	/** The id the server knows this app by: its package name. */
	public static String getAppId() {
		return MainApplication.getInstance().getPackageName();
	}

	public static boolean isLoggedIn() {
		return LoginState.isLogin();
	}

	public static boolean isSouyue() {
		return true;
	}

	public static boolean isMainPlatform() {
		return true;
	}

	public static boolean isDefaultPlatform() {
		return true;
	}

	public static boolean isEntMode() {
		return false;
	}

	public static boolean isSimpleMode() {
		return false;
	}
}
