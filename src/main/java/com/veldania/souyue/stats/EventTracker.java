package com.veldania.souyue.stats;

import android.content.Context;
import android.util.Log;

/**
 * Records the user's actions for the statistics; each event goes to the log.
 */
public class EventTracker {

	private static final String TAG = "EventTracker";

	/**
	 * A comment was added to the page url (title, keyword page keyword/srpId) from channel.
	 */
	public static void onCommentAdd(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		Log.i(TAG, "commentAdd channel=" + channel + " keyword=" + keyword + " srpId=" + srpId + " title=" + title
				+ " url=" + url);
	}

	/** A tab of a page's navigation that was already selected was tapped again. */
	public static void trackTabReselect(Context context) {
		Log.i(TAG, "tabReselect");
	}

	/** Something was shared to "to" (e.g. "sy_webfriend", "jhq") from channel. */
	public static void trackShare(Context context, String channel, String keyword, String srpId, String title, String url,
			String to) {
		Log.i(TAG, "share to=" + to + " channel=" + channel + " keyword=" + keyword + " srpId=" + srpId + " title=" + title
				+ " url=" + url);
	}

	/** An article of a result list was opened (source "souyue") from channel. */
	public static void trackOpen(Context context, String source, String channel, String keyword, String srpId,
			String title, String url) {
		log("open", source, channel, keyword, srpId, title, url);
	}

	/** An article's page was read to its details. */
	public static void trackRead(Context context, String source, String channel, String keyword, String srpId,
			String title, String url) {
		log("read", source, channel, keyword, srpId, title, url);
	}

	/** A web page of a keyword was shown. */
	public static void trackPageView(Context context, String source, String channel, String keyword, String srpId,
			String title, String url) {
		log("pageView", source, channel, keyword, srpId, title, url);
	}

	public static void trackFavorite(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		log("favorite", channel, keyword, srpId, title, url);
	}

	public static void trackUp(Context context, String channel, String keyword, String srpId, String title, String url) {
		log("up", channel, keyword, srpId, title, url);
	}

	public static void trackSubscribe(Context context, String keyword, String srpId) {
		log("subscribe", keyword, srpId);
	}

	public static void trackUnsubscribe(Context context, String keyword, String srpId) {
		log("unsubscribe", keyword, srpId);
	}

	private static void log(String event, String... values) {
		StringBuilder line = new StringBuilder(event);
		for (String value : values) {
			line.append(' ').append(value);
		}
		Log.i(TAG, line.toString());
	}
}
