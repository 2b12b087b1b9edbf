package com.veldania.souyue.circle.activity;

import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.ui.LoadingView;

final class DetailActivity0001$20 implements LoadingView.LoadingListener {
	final DetailActivity0001 activity;

	DetailActivity0001$20(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onRetry() {
		 // With no network, the error view is shown after a 500 ms delay and no data is loaded.
		 if (!NewsRequest.isNetworkConnected()) {
         	activity.webView.postDelayed(new DetailActivity0001$20$1(this),500);  
             return;
         }
		activity.loadData();
	}
}
