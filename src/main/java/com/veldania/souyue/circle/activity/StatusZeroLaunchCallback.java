/*
 * Ignores the delivered result and checks memberHelper's status: only status 0 leads to
 * ActivityLauncher.launchByStatus, which then receives 0 from a second getStatus() call.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;
import com.veldania.souyue.utils.ActivityLauncher;

final class StatusZeroLaunchCallback implements DataCallback {
	final DetailActivity0001 activity;

	StatusZeroLaunchCallback(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onResult(Object obj) {
		if (activity.memberHelper.getStatus() == 0)
			ActivityLauncher.launchByStatus(activity, activity.memberHelper.getStatus());
	}
}
