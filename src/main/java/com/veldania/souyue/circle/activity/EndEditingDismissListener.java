/*
 * When the input dialog is dismissed, waits 500 ms, then shows the bottom bar again, ends the
 * input view's editing state and refreshes the comments. The empty view is visible only if no
 * comments remain.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class EndEditingDismissListener implements android.content.DialogInterface.OnDismissListener {
	final DetailActivity0001 activity;

	EndEditingDismissListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialoginterface) {
		// Posting through inputView runs the block on the UI thread; in it, 0 is VISIBLE and 8 is
		// GONE.
		activity.inputView.postDelayed(new Runnable() {

			public final void run() {
				activity.bottomBar.setVisibility(0);
				activity.inputView.setEditing(false);
				activity.commentAdapter.notifyDataSetChanged();
				if (activity.commentAdapter.getCount() == 0)
					activity.emptyView.setVisibility(0);
				else
					activity.emptyView.setVisibility(8);
			}

		}, 500);
	}
}
