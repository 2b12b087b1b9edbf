package com.veldania.souyue;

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

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
