package com.veldania.souyue.ent.util;

import com.veldania.souyue.ent.model.EnumIcons;
import com.veldania.souyue.ent.model.SquareIcons;

/**
 * Maps the icon numbers the mall server sends to icon sets: a menu's img (1-30) to EnumIcons, a
 * shop category id (1-12) to SquareIcons.
 */
public final class IconMapper {

	private IconMapper() {
	}

	/**
	 * The icon set with the given number, ICON_1 for 1 up to ICON_30 for 30; a number outside
	 * that range gets ICON_1.
	 */
	public static EnumIcons getIcons(int number) {
		EnumIcons[] icons = EnumIcons.values();
		if (number < 1 || number > icons.length) {
			return icons[0];
		}
		return icons[number - 1];
	}

	/**
	 * The square icons of a shop category, in SquareIcons order from 1 (car) to 12 (home
	 * decoration); null for any other id.
	 */
	public static SquareIcons getSquareIcons(int cateId) {
		SquareIcons[] icons = SquareIcons.values();
		if (cateId < 1 || cateId > icons.length) {
			return null;
		}
		return icons[cateId - 1];
	}
}
