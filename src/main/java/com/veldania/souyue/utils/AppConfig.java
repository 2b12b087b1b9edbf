package com.veldania.souyue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.souyue.MainApplication;

/**
 * The device state that decides how much the app loads: whether the connection is Wi-Fi and
 * whether the user lets pictures load. Read by init() once and by refresh() again.
 */
public class AppConfig {

	private static boolean initialized;

	private static boolean wifi;

	private static boolean loadImage;

	/** Reads the state the first time only. */
	public static void init() {
		if (!initialized) {
			refresh();
		}
	}

	/** Reads the state again, e.g. after the connection changed. */
	public static void refresh() {
		MainApplication context = MainApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		loadImage = PreferenceUtils.isLoadImageEnabled(context);
		initialized = true;
	}

	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		init();
		return instance;
	}

	/** Whether the user lets pictures load. */
	public static boolean isLoadImage() {
		init();
		return loadImage;
	}

	/** True when the connection read last was Wi-Fi. */
	public static boolean isWifi() {
		init();
		return wifi;
	}

	/** Big shop logos are shown on Wi-Fi when pictures may load; otherwise the small one. */
	public static boolean isLargeLogo() {
		init();
		return wifi && loadImage;
	}
}
