package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Sina Weibo SDK's access token (Oauth2AccessToken): a(Bundle) reads one from a
 * sign-in answer, a() tells whether it is there and not expired, c() is the token text.
 */
public class a_2 {

	private final String token;
	private final long expiresTime;

	/** expiresTime in milliseconds since the epoch. */
	public a_2(String token, long expiresTime) {
		this.token = token;
		this.expiresTime = expiresTime;
	}

	public static a_2 a(Bundle values) {
		String token = values.getString("access_token");
		long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		return new a_2(token, System.currentTimeMillis() + expiresIn * 1000L);
	}

	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String c() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
