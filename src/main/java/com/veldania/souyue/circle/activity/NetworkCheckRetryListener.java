/*
 * On retry from the loading view, calls loadData only when a network connection exists; otherwise
 * it posts a ShowNetErrorRunnable on the WebView to run after 500 ms.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.ui.LoadingView;

final class NetworkCheckRetryListener implements LoadingView.LoadingListener {
	final DetailActivity0001 activity;

	NetworkCheckRetryListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onRetry() {
		 if (!NewsRequest.isNetworkConnected()) {
         	activity.webView.postDelayed(new ShowNetErrorRunnable(this),500);  
             return;
         }
		activity.loadData();
	}
}
