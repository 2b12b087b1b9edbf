package com.veldania.souyue;

import android.app.Application;

/**
 * The manifest's Application: keeps the running instance so that code without a Context of
 * its own can reach one.
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
