package com.veldania.souyue.ent.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of a card or payment record as "yyyy-MM-dd HH:mm" in the device's time zone.
 */
public final class CardDateFormatter {

	private CardDateFormatter() {
	}

	/** The formatted time; an empty string for no time. */
	public static String format(Date time) {
		if (time == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
	}
}
