/*
 * Closes the status dialog, then calls ActivityLauncher.launchByStatus with the status
 * memberHelper reports, so the next screen depends on that status.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.ActivityLauncher;

final class LaunchByStatusListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	LaunchByStatusListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.statusDialog.dismiss();
		ActivityLauncher.launchByStatus(activity, activity.memberHelper.getStatus());
	}
}
