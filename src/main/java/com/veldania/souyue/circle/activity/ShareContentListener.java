/*
 * Dialog button handler that passes the ShareContent2 given at construction to the activity's
 * shareContent, whichever button was pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.share.ShareContent2;

final class ShareContentListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;
    final ShareContent2 content;

    ShareContentListener(DetailActivity0001 activity,ShareContent2 content){
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.shareContent(content);
    }
}
