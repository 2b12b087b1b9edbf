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
}
