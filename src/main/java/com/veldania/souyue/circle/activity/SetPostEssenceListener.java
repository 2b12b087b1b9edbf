/*
 * Click handler that asks postOperator to mark the current post as essence with the signed-in
 * user's token, then closes the activity's manage popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class SetPostEssenceListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	SetPostEssenceListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.postOperator.setEssence(activity.postId, UserManager.getInstance().getToken());
		activity.managePopup.dismiss();
	}
}
