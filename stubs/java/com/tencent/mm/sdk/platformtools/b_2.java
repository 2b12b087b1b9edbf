package com.tencent.mm.sdk.platformtools;

import android.util.Log;

/**
 * Stand-in for the WeChat SDK's log helper, which the app calls like android.util.Log: each
 * method writes the message to the system log under the tag.
 */
public final class b_2 {

	private b_2() {
	}

	/** Error. */
	public static void a(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** Warning. */
	public static void b(String tag, String msg) {
		Log.w(tag, msg);
	}

	/** Info. */
	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** Debug. */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
