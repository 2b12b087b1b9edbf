package com.veldania.souyue.ent.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels of the device's screen.
 */
public final class DensityUtils {

	private DensityUtils() {
	}

	/** dp to pixels, rounded: 10 dp on a 1.5 density screen gives 15. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
