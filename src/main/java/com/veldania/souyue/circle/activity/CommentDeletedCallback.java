/*
 * Runs after a comment is deleted: once no comments are left, it shows the empty view and removes
 * the list footer, then lowers the shown comment count by one.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.circle.callback.DataCallback;

final class CommentDeletedCallback implements DataCallback {
	final DetailActivity0001 activity;

	CommentDeletedCallback(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onResult(Object obj) {
		if (activity.commentAdapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.removeFooterView(activity.footerView);
		}
		// The label must hold a plain integer; for example, "3" is written back as "2".
		activity.commentCountText.setText((new StringBuilder()).append(Integer.parseInt(activity.commentCountText.getText().toString()) - 1).toString());
	}
}
