package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.stats.EventTracker;

final class JhqClickListener implements DialogInterface.OnClickListener {
    final DetailLoadModuleActivity activity;

    JhqClickListener(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the share under channel tag jhq first, then runs the activity's jhq share.
     */
    public final void onClick(DialogInterface dialog, int which) {
        EventTracker.onShare(activity, activity.shareUrl, activity.srpId, activity.keyword, activity.shareTitle, activity.interestId, "jhq");
        activity.shareToJhq();
    }
}
