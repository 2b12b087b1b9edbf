package com.renn.rennsdk;

import android.content.Context;

/**
 * Stand-in for the Renren SDK's client (RennClient): a(ctx) the one client, b() its service that
 * sends requests. Sign-in is not rebuilt: the client counts as signed in.
 */
public class a_2 {

	private static a_2 instance;

	private final RennService service = new RennService();

	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	public RennService b() {
		return service;
	}
}
