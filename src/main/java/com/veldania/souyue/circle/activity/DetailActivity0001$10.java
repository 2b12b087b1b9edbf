package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity0001$10 implements View.OnClickListener {
	final DetailActivity0001 activity;

	DetailActivity0001$10(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The popup is dismissed only after the manage action call returns.
		activity.performManageAction();
		activity.managePopup.dismiss();
	}
}
