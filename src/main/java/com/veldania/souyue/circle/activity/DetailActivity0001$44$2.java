package com.veldania.souyue.circle.activity;

final class DetailActivity0001$44$2 implements Runnable {
	final DetailActivity0001$44 parent;

	DetailActivity0001$44$2(DetailActivity0001$44 detailactivity0001_44) {
		parent = detailactivity0001_44;
	}

	public final void run() {
		// Lays out the web view again first, then restores the vertical position saved in
		// savedScrollY.
		parent.activity.webView.requestLayout();
		parent.activity.webView.scrollTo(0, parent.activity.savedScrollY);
	}
}
