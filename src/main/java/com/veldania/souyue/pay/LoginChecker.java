package com.veldania.souyue.pay;

import android.app.Activity;

import com.veldania.souyue.enterprise.api.EnterpriseApi;

/**
 * Whether the payer is signed in, and asking to sign in before paying.
 */
public class LoginChecker {

	/** Hears that the payer did not sign in. */
	public interface LoginCallback {
		void onLoginFailed();
	}

	private final Activity activity;

	public LoginChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean isLoggedIn() {
		return EnterpriseApi.isLoggedIn();
	}

	/**
	 * Asks the user to sign in. This build has no sign-in screen to come back from, so the
	 * callback hears at once that no one signed in.
	 */
	public void requestLogin(LoginCallback callback) {
		EnterpriseApi.login(activity, true);
		callback.onLoginFailed();
	}
}
