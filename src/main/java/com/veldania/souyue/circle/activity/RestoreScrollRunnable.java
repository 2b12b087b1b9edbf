/*
 * Runnable that reaches the detail activity through its PostWebViewClient and returns the web view
 * to the saved vertical scroll position.
 */
package com.veldania.souyue.circle.activity;

final class RestoreScrollRunnable implements Runnable {
	final PostWebViewClient parent;

	RestoreScrollRunnable(PostWebViewClient detailactivity0001_44) {
		parent = detailactivity0001_44;
	}

	public final void run() {
		parent.activity.webView.requestLayout();
		parent.activity.webView.scrollTo(0, parent.activity.savedScrollY);
	}
}
