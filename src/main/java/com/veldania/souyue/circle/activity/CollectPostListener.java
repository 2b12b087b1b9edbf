package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class CollectPostListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	CollectPostListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Adds the current post of circleId to the favourites, with data type 2 and the user's
		// token, then closes the popup.
		activity.postOperator.collect(activity.circleId, activity.postId, UserManager.getInstance().getToken(), 2);
		activity.managePopup.dismiss();
	}
}
