package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.stats.EventTracker;

/**
 * Shares the detail to the square after tracking the event.
 */
final class JhqListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    JhqListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Tracked with the tag "jhq" before shareToSquare runs.
        EventTracker.trackShare(activity, activity.newsTitle, activity.keyword, activity.sourceId, activity.newsUrl, activity.newsId, "jhq");
        activity.shareToSquare();
    }
}
