package com.sina.weibo.sdk.a;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's app sign-in settings (AuthInfo): app key, secret, redirect
 * address.
 */
public class b_2 {

	public final String appKey;
	public final String appSecret;
	public final String redirectUrl;

	public b_2(Context context, String appKey, String appSecret, String redirectUrl) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.redirectUrl = redirectUrl;
	}
}
