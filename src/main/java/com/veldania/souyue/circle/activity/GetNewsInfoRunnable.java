/*
 * Calls the page's getNewsInfo JavaScript in the activity's WebView; PostWebViewClient posts it
 * after a successful load in pageMode 0.
 */
package com.veldania.souyue.circle.activity;

final class GetNewsInfoRunnable implements Runnable {
	final PostWebViewClient parent;

	GetNewsInfoRunnable(PostWebViewClient detailactivity0001_44) {
		parent = detailactivity0001_44;
	}

	public final void run() {
		parent.activity.webView.loadUrl("javascript:getNewsInfo()");
	}
}
