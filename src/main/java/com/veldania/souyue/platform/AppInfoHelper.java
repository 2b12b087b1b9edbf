package com.veldania.souyue.platform;

import android.content.Context;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.net.ClientInfo;

/**
 * What tells this app apart: its name and the screens it opens first.
 */
public class AppInfoHelper {

	public static String appName = "Fightvison";

	/** The host app this one runs inside when it is not the main app; this build is the main app. */
	public static String superAppName = appName;

	/** The interest group of the host app; none for the main app. */
	public static String superIgid = "";

	/** Where a review is sent from, in the mall's "source" field: this app. */
	public static String source = appName;

	/**
	 * What a guest confirms before sharing (ConfirmDialog's texts): 0 to a public place (the
	 * digest, a circle), 1 to the site's users.
	 */
	public static final int[] shareConfirmText = { R.string.share_confirm_public, R.string.share_confirm_friends };

	/** The version line: the given label followed by the app's version name. */
	public static String getVersionText(Context context, String label) {
		return label + ClientInfo.getAppVersion();
	}

	/** The app's main screen, the launcher with its tab bar. */
	public static Class<?> getMainActivityClass() {
		return MainActivity.class;
	}

	/** The sign-in screen. */
	public static Class<?> getLoginActivityClass() {
		return com.veldania.souyue.activity.LoginActivity.class;
	}

	/** Where the app goes home to: the same main screen. */
	public static Class<?> getHomeActivityClass() {
		return MainActivity.class;
	}

	/**
	 * What a shared link gets at its end: nothing for the main app; inside a host app, the host's
	 * interest group as "&appname=".
	 */
	public static String getUrlSuffix() {
		return superIgid.length() == 0 ? "" : "&appname=" + superIgid;
	}
}
