/*
 * Dialog button handler that records a share event tagged "sy_webfriend" and then passes the
 * prepared ShareContent2 to DetailActivity0001.access$4400.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.stats.EventTracker;

final class ShareWebFriendListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;
    final ShareContent2 content;

    ShareWebFriendListener(DetailActivity0001 activity, ShareContent2 content) {
        this.activity = activity;
        this.content = content;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The event uses the activity's fields as they are at click time, not as they were when
        // the listener was built.
        EventTracker.trackShare(activity, activity.interestId, activity.srpId, activity.keyword, activity.shareTitle, activity.blogId, "sy_webfriend");
        DetailActivity0001.access$4400(activity, content);

    }
}
