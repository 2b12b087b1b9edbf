package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;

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
}
