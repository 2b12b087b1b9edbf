/*
 * Asks postOperator to put the current post on top with the signed-in user's token, then dismisses
 * the activity's manage popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class SetPostTopListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	SetPostTopListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.postOperator.setTop(activity.postId, UserManager.getInstance().getToken());
		activity.managePopup.dismiss();
	}
}
