package com.veldania.souyue;

import com.veldania.souyue.utils.PreferenceUtils;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The manifest's Application: keeps the running instance so that code without a Context of
 * its own can reach one, and sets up the image loader that shows pictures.
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	/** Whether the news lists show their ads; a user who closes one turns them off until the next start. */
	public static boolean adEnabled = true;

	/** What the reader looks at last (an article page sets it); "" when none. */
	public static String currentInfo = "";

	/** The detail pages' switch, as last picked up by updateSettings. */
	public static boolean switchOn;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** Picks up the settings changed on a reading screen: whether the detail pages' switch is on. */
	public void updateSettings() {
		switchOn = PreferenceUtils.isSwitchOn(this);
	}

	/** Applies the user's picture setting: with pictures off the image loader fetches none from the network. */
	public void refreshImageLoader() {
		ImageLoader.getInstance().denyNetworkDownloads(!PreferenceUtils.isLoadImageEnabled(this));
	}

	/** Keeps the mode the app is to run in (the settings switch to mode 2), under "app_mode". */
	public void switchMode(int mode) {
		PreferenceUtils.putString("app_mode", String.valueOf(mode));
	}
}
