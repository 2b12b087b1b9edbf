/*
 * Once a dialog closes, restores the comment screen: shows the bottom bar, leaves input editing
 * mode, refreshes the comment list and sets the empty view by item count.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class PostDismissListener implements DialogInterface.OnDismissListener {
    final DetailActivity0001 activity;

    PostDismissListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog) {
        // Posting on inputView runs this 500 ms after dismissal, on that view's thread, once the
        // dialog is gone.
        activity.inputView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.inputView.setEditing(false);
                activity.commentAdapter.notifyDataSetChanged();
                // An adapter with 0 items shows emptyView; 1 or more hides it.
                if (activity.commentAdapter.getCount() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

}
