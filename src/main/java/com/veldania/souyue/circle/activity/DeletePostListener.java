/*
 * Asks postOperator to delete the current post with the signed-in user's token, then closes the
 * manage popup without waiting for any result.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class DeletePostListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	DeletePostListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.postOperator.deletePost(activity.postId, UserManager.getInstance().getToken());
		activity.managePopup.dismiss();
	}
}
