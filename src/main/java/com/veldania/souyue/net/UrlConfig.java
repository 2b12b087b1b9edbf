package com.veldania.souyue.net;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;

/**
 * The server addresses. The API host is the setting R.string.api_host.
 */
public class UrlConfig {

	/** Which server set EntApi uses: 0 and 1 are test sets, 2 the release set. */
	public static final int SOUYUE_SERVICE = 2;

	public static final String HOST = MainApplication.getInstance().getString(R.string.api_host);

	public static final String contactUsUrl = HOST + "contact.html";

	public static final String function = HOST + "function.html";
}
