/*
 * Dialog button handler for the "jhq" share choice. It records a share event with the activity's
 * interest, srp, keyword, title and blog values, then shares to the circle.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.stats.EventTracker;

final class JhqListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    JhqListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventTracker.trackShare(activity, activity.interestId, activity.srpId, activity.keyword, activity.shareTitle, activity.blogId, "jhq");
        activity.shareToCircle();
    }
}
