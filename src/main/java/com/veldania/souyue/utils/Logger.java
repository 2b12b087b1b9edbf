package com.veldania.souyue.utils;

import android.util.Log;

/**
 * Writes debug messages to the Android log.
 */
public class Logger {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
