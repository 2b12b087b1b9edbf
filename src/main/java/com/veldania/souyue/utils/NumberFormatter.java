package com.veldania.souyue.utils;

/**
 * Counts (coins, points) as shown on screen.
 */
public class NumberFormatter {

	public static String format(long number) {
		return String.valueOf(number);
	}
}
