package com.veldania.souyue.utils;

/**
 * A user's name as shown on screen.
 */
public class NameFormatter {

	/** The name, or "" for none. */
	public static CharSequence formatName(String name) {
		return name == null ? "" : name.trim();
	}
}
