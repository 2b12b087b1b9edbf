package com.veldania.souyue.module;

import java.util.ArrayList;

/**
 * The plaza home page, read from the whole reply document: the head holds the banners and the
 * points-redeem entry, the body the list entries.
 */
public class PlazaHome {

	public HomeHead head;

	public ArrayList<HomeBodyItem> body;

	/** The head of the plaza home page. */
	public static class HomeHead {

		public ArrayList<HomeBanner> banners;

		/** The points-redeem entry, or null. */
		public HomeRedeem redeem;
	}

	/**
	 * A banner: picture and title, the platform it is meant for ("ios" ones are dropped), and
	 * either a keyword page or a URL to open.
	 */
	public static class HomeBanner {

		public String title;
		public String imageUrl;
		public String platform;
		public String keyword;
		public String srpId;
		public String sourceUrl;
	}

	/** The points-redeem entry: its text and the URL the token is appended to. */
	public static class HomeRedeem {

		public String text;
		public String url;
	}

	/** A list entry; its type ("subscribe", "ugc", "up", "comment", "share") picks the screen. */
	public static class HomeBodyItem {

		public String type;
		public String title;
	}
}
