/*
 * When the dialog closes, this waits 500 ms and then restores the comment view. Comments are
 * shown, the bottom bar becomes visible and the input stops editing.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    final DetailActivity0001 activity;

    RefreshOnDismissListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.setCommentsShown(true);
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.inputView.setEditing(false);
                // The adapter is refreshed before the count check, so the empty view matches the
                // list as it now stands.
                activity.commentAdapter.notifyDataSetChanged();
                if (activity.commentAdapter.getCount() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
            }
        }, 500);
    }
}
