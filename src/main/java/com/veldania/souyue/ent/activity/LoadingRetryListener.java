/*
 * Retry hook for the success screen's loading view; each onRetry calls loadOrderInfo to request
 * lottery info again.
 */
package com.veldania.souyue.ent.activity;

import com.veldania.souyue.ui.LoadingView;

final class LoadingRetryListener implements LoadingView.LoadingListener {
	final EntAlipaySuccessActivity activity;

	LoadingRetryListener(EntAlipaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.loadOrderInfo();
	}
}
