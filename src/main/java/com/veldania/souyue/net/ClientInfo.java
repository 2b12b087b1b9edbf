package com.veldania.souyue.net;

import android.content.pm.PackageManager;

import com.veldania.souyue.MainApplication;

/**
 * What the client tells the server about itself.
 */
public class ClientInfo {

	public static int getVersionCode() {
		MainApplication app = MainApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
