package com.veldania.souyue.ent.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the mall screens.
 */
public final class ToastHelper {

	private ToastHelper() {
	}

	/** Shows the string resource as a short toast. */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
