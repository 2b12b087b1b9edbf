package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Sina Weibo SDK's access token (Oauth2AccessToken): a(Bundle) reads one from a
 * sign-in answer, a() tells whether it is there and not expired, c() is the token text, getUid()
 * the account it signs in.
 */
public class a_2 {

	private final String token;
	private final long expiresTime;
	private String uid = "";

	/** expiresTime in milliseconds since the epoch. */
	public a_2(String token, long expiresTime) {
		this.token = token;
		this.expiresTime = expiresTime;
	}

	public static a_2 a(Bundle values) {
		String token = values.getString("access_token");
		long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		a_2 accessToken = new a_2(token, System.currentTimeMillis() + expiresIn * 1000L);
		accessToken.setUid(values.getString("uid", ""));
		return accessToken;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
