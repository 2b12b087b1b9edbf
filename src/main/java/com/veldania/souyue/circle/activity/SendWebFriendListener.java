/*
 * Dialog button handler for sharing to web friends. It records a share event tagged "sy_webfriend"
 * with the activity's interest, srp, keyword, title and blog values. It then shares the content
 * given at construction.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.stats.EventTracker;

final class SendWebFriendListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;
    final ShareContent2 content;

    SendWebFriendListener(DetailActivity0001 activity,ShareContent2 content){
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventTracker.trackShare(activity, activity.interestId, activity.srpId, activity.keyword, activity.shareTitle, activity.blogId, "sy_webfriend");
        activity.shareToWebFriend(content);
    }
}
