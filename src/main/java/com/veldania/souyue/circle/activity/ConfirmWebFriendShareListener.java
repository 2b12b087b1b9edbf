/*
 * Positive-button handler for the web-friend share confirmation: it logs the share and then opens
 * the friend share screen for the content fixed at construction.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.stats.EventTracker;

final class ConfirmWebFriendShareListener implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;
	final ShareContent2 content;

	ConfirmWebFriendShareListener(DetailActivity0001 activity1 , ShareContent2 sharecontent2) {
		activity = activity1;
		content = sharecontent2;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// Records the share under the "sy_webfriend" tag before access$4400 runs with the content
		// captured at construction.
		EventTracker.trackShare(activity, activity.interestId, activity.srpId, activity.keyword, activity.shareTitle, activity.blogId, "sy_webfriend");
		// access$4400 calls shareToWebFriend, which starts ShareToSouyueFriendsDialog with this
		// content.
		DetailActivity0001.access$4400(activity, content);
	}
}
