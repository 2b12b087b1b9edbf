package com.veldania.souyue.utils;

/**
 * Names and keys that requests and the push service send. The code gives none of their values, so
 * they start empty.
 */
public class ShareConstants {

	/** App key of the push service. */
	public static String PUSH_KEY = "";

	/** App name sent by apps other than the main one when they report their client id. */
	public static String appName = "";

	public static String superKey = "";

	/** App name sent with shares. */
	public static String shareAppName = "";
}
