/*
 * Runnable that switches the detail activity's loading view to its network error state, reaching
 * the activity through its NetworkCheckRetryListener.
 */
package com.veldania.souyue.circle.activity;

final class ShowNetErrorRunnable implements Runnable {
	final NetworkCheckRetryListener parent;

	ShowNetErrorRunnable(NetworkCheckRetryListener detailactivity0001_20) {
		parent = detailactivity0001_20;
	}

	public final void run() {
		parent.activity.loadingView.showNetError();
	}
}
