package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Sina Weibo token the user bound, with the account's uid, in the app's preferences.
 */
public class AccountManager {

	private static final String FILE = "sina_weibo_account";

	/** The saved token; an empty one (not valid) when none is saved. */
	public static com.sina.weibo.sdk.a.a_2 readAccessToken(Context context) {
		SharedPreferences p = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		com.sina.weibo.sdk.a.a_2 token = new com.sina.weibo.sdk.a.a_2(p.getString("token", ""), p.getLong("expiresTime", 0));
		token.setUid(p.getString("uid", ""));
		return token;
	}

	public static void writeAccessToken(Context context, com.sina.weibo.sdk.a.a_2 token) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("token", token.c())
				.putLong("expiresTime", token.getExpiresTime()).putString("uid", token.getUid()).commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
