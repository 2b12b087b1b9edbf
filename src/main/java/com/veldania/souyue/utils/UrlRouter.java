package com.veldania.souyue.utils;

import android.content.Context;

/**
 * Opens the page a message or push names.
 */
public class UrlRouter {

	private static final UrlRouter instance = new UrlRouter();

	public static UrlRouter getInstance() {
		return instance;
	}

	/** Opens data, a web address, in the app's web view; from names the opener, by2 its item. */
	public void route(Context context, String data, String from, String by2) {
		ActivityLauncher.openWebPage(context, data, from);
	}
}
