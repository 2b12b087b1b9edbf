/*
 * Converts dp or sp sizes to whole pixels using the context's display metrics.
 */
package com.veldania.souyue.circle.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Turns dp and sp into pixels of the device.
 */
public class DensityUtils {

	public static int dipToPx(Context context, int dip) {
		// applyDimension multiplies by the display density and the cast truncates; for example, 3
		// dp at density 1.5 gives 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	public static int spToPx(Context context, int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
}
