package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class CollectPostListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	CollectPostListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Moves the current post for circleId with the fixed value 2 and the user's token, then
		// closes the popup.
		activity.postOperator.collect(activity.circleId, activity.postId, UserManager.getInstance().getToken(), 2);
		activity.managePopup.dismiss();
	}
}
