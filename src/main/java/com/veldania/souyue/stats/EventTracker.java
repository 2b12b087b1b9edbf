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
}
