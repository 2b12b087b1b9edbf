package com.veldania.souyue.circle.activity;

final class DetailActivity0001$44$1 implements Runnable {
	final DetailActivity0001$44 parent;

	DetailActivity0001$44$1(DetailActivity0001$44 detailactivity0001_44) {
		parent = detailactivity0001_44;
	}

	public final void run() {
		// Calls the page's getNewsInfo JavaScript function through the web view.
		parent.activity.webView.loadUrl("javascript:getNewsInfo()");
	}
}
