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
}
