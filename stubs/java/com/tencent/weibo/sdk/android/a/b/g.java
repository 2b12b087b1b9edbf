package com.tencent.weibo.sdk.android.a.b;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SDK's key/value store (Util's shared preferences): a(ctx, key)
 * reads a saved value (null when none), a(ctx, key, value) saves one, a(ctx) forgets them all (the
 * signed-in account).
 */
public class g {

	private static final String FILE = "tencent_weibo_sdk";

	public static String a(Context context, String key) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void a(Context context, String key, String value) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean a(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
