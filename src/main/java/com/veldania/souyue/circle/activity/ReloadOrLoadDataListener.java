/*
 * Handles a retry from the activity's loading view: it puts the view back into its loading state
 * first, then fetches data again.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingView;

final class ReloadOrLoadDataListener implements LoadingView.LoadingListener {
	final DetailActivity0001 activity;

	ReloadOrLoadDataListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onRetry() {
		activity.loadingView.showLoading();
		// The needReload flag picks the path: reload() when it is set, otherwise loadData().
		if (activity.needReload) { 
			activity.reload();
		} else {
			activity.loadData();
		}
	}
}
