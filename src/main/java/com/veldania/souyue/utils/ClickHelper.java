package com.veldania.souyue.utils;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the last accepted one too closely, so a button acts once.
 */
public class ClickHelper {

	private static long lastClickTime;

	/**
	 * True for a tap less than 500 ms after the last accepted one; otherwise the tap is accepted
	 * (also after the clock was set back).
	 */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		if (0 < now - lastClickTime && now - lastClickTime < 500) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
