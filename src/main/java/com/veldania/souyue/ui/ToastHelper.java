package com.veldania.souyue.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Two-step toast: makeText prepares an android.widget.Toast, show displays the last prepared one.
 */
public final class ToastHelper {

	private static Toast toast;

	private ToastHelper() {
	}

	public static void makeText(Context context, String text, int duration) {
		toast = Toast.makeText(context, text, duration);
	}

	public static void makeText(Context context, int resId, int duration) {
		makeText(context, context.getString(resId), duration);
	}

	public static void show() {
		if (toast != null) {
			toast.show();
		}
	}
}
