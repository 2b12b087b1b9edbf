/*
 * Runs the activity's performManageAction while the manage popup is still shown, then closes the
 * popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class PerformManageActionListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	PerformManageActionListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.performManageAction();
		activity.managePopup.dismiss();
	}
}
