package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.activity.WebSrcViewActivity;

/**
 * Opens the app's screens.
 */
public class ActivityLauncher {

	/** Opens url in the app's web view; the web view treats every kind of page alike. */
	public static void openWebPage(Context context, String url, String kind) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		context.startActivity(intent);
	}

	/** Opens the screen of the given class with the extras of each bundle. */
	public static void start(Context context, Class<?> screen, Bundle... extras) {
		Intent intent = new Intent(context, screen);
		for (Bundle bundle : extras) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
