/*
 * Dialog button handler holding a ShareContent2 built beforehand and passing it with the activity
 * to DetailActivity0001.access$5400 on click; unlike ShareWebFriendListener, it tracks no share
 * event.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.share.ShareContent2;

final class ShareContentClickListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;
    final ShareContent2 content;

    ShareContentClickListener(DetailActivity0001 activity, ShareContent2 content) {
        this.activity = activity;
        this.content = content;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity0001.access$5400(activity, content);
    }
}
