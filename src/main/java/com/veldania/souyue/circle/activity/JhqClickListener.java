/*
 * Dialog button handler that records a share event tagged "jhq" with the activity's interest, srp,
 * keyword, title and blog values, then calls shareToCircle.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.stats.EventTracker;

final class JhqClickListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    JhqClickListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The event is recorded before the share starts.
        EventTracker.trackShare(activity, activity.interestId, activity.srpId, activity.keyword, activity.shareTitle, activity.blogId, "jhq");
        activity.shareToCircle();
    }
}
