package com.veldania.souyue.utils;

import android.app.Activity;

/**
 * Talks to the screen that holds a row of pages (a keyword page, an interest, an RSS group side by
 * side): a swipe past a page's own tabs moves to the page beside it ("left" the next, "right" the
 * one before), and a page that has loaded ends the screen's progress. A screen that holds no such
 * row is left alone.
 */
public class PageSwitcher {

	/** The screen holding the pages. */
	public interface Host {
		void showPage(int position);

		void hideProgress();
	}

	public static void switchPage(int position, Activity activity, String direction) {
		if (activity instanceof Host) {
			((Host) activity).showPage("left".equals(direction) ? position + 1 : position - 1);
		}
	}

	public static void hideProgress(Activity activity) {
		if (activity instanceof Host) {
			((Host) activity).hideProgress();
		}
	}
}
