/*
 * Handles a manage-popup tap by running access$7700 on the activity, then closing the popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class ResetMenuAndDismissListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	ResetMenuAndDismissListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The manage popup closes only after access$7700 returns.
		DetailActivity0001.access$7700(activity);
		activity.managePopup.dismiss();
	}
}
