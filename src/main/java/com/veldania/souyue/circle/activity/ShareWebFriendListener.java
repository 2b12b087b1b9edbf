package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.stats.EventTracker;

final class ShareWebFriendListener implements DialogInterface.OnClickListener {
    final DetailLoadModuleActivity activity;
    final ShareContent2 content;

    ShareWebFriendListener(DetailLoadModuleActivity activity, ShareContent2 content) {
        this.activity = activity;
        this.content = content;
    }

    /**
     * Logs the share under channel tag sy_webfriend before handing the captured content to the
     * web-friend share, so the event is recorded first.
     */
    public final void onClick(DialogInterface dialog, int which) {
        EventTracker.onShare(activity, activity.shareUrl, activity.srpId, activity.keyword, activity.shareTitle, activity.interestId, "sy_webfriend");
        DetailLoadModuleActivity.shareToWebFriend(activity, content);

    }
}
