package com.veldania.souyue.utils;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the settings screen, in order: an item id (what SettingActivity does with the row)
 * and its title. Id 2 is a gap between sections and has no title.
 */
public class SettingItems {

	private static final int[][] ITEMS = { { 7, R.string.setting_font_size }, { 6, R.string.setting_load_image },
			{ 2, 0 }, { 4, R.string.setting_push }, { 0, R.string.setting_push_sound },
			{ 1, R.string.setting_push_vibrate }, { 5, R.string.setting_push_history }, { 2, 0 },
			{ 3, R.string.account_bound }, { 8, R.string.setting_clear_cache }, { 9, R.string.setting_rate },
			{ 10, R.string.settingActivity_recommend_friend }, { 12, R.string.settingActivity_about }, { 2, 0 },
			{ 13, R.string.account_dialog_logout } };

	/** The enterprise edition's rows: no push, accounts or sharing. */
	private static final int[][] ENTERPRISE_ITEMS = { { 7, R.string.setting_font_size },
			{ 6, R.string.setting_load_image }, { 2, 0 }, { 8, R.string.setting_clear_cache },
			{ 12, R.string.settingActivity_about }, { 2, 0 }, { 13, R.string.account_dialog_logout } };

	public static List<String> enterpriseTitles = titles(ENTERPRISE_ITEMS);
	public static List<Integer> enterpriseItemIds = ids(ENTERPRISE_ITEMS);

	public static List<String> getTitles() {
		return titles(ITEMS);
	}

	public static List<Integer> getItemIds() {
		return ids(ITEMS);
	}

	private static List<String> titles(int[][] items) {
		List<String> titles = new ArrayList<String>();
		for (int[] item : items) {
			titles.add(item[1] == 0 ? "" : MainApplication.getInstance().getString(item[1]));
		}
		return titles;
	}

	private static List<Integer> ids(int[][] items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int[] item : items) {
			ids.add(item[0]);
		}
		return ids;
	}
}
