package com.veldania.souyue.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Hands the signed-in user to web pages: the user's token as a cookie of the page's address.
 */
public class CookieUtils {

	public static void syncCookies(Context context, String url) {
		CookieManager cookies = CookieManager.getInstance();
		cookies.setAcceptCookie(true);
		cookies.setCookie(url, "token=" + UserManager.getInstance().getToken());
		cookies.flush();
	}
}
