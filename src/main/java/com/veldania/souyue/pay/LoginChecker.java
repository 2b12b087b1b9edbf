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
	 * Opens the sign-in screen. It gives no answer back to here, so the callback hears at once
	 * that no one has signed in yet.
	 */
	public void requestLogin(LoginCallback callback) {
		EnterpriseApi.login(activity, true);
		callback.onLoginFailed();
	}
}
