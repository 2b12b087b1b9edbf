package com.veldania.souyue.ent.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Money amounts in yuan as the mall screens show them.
 */
public final class AmountFormatter {

	private AmountFormatter() {
	}

	/** Rounds to whole fen (two decimals), halves up: 12.345 gives 12.35. */
	public static double roundAmount(double amount) {
		return new BigDecimal(Double.toString(amount)).setScale(2, RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** The amount with two decimals: 12.5 gives "12.50". */
	public static String format(double amount) {
		return String.format(Locale.US, "%.2f", roundAmount(amount));
	}

	/** The amount as a price with the yuan sign: 12.5 gives "￥12.50". */
	public static String formatPrice(double amount) {
		return "￥" + format(amount);
	}

	/**
	 * The amount as a plain number to edit, without trailing zeros: 12.50 gives "12.5", 12.00
	 * gives "12".
	 */
	public static String formatNumber(double amount) {
		BigDecimal value = new BigDecimal(Double.toString(roundAmount(amount))).stripTrailingZeros();
		return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
	}
}
