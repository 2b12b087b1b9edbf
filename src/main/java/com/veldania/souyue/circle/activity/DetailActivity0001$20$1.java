package com.veldania.souyue.circle.activity;

final class DetailActivity0001$20$1 implements Runnable {
	final DetailActivity0001$20 parent;

	DetailActivity0001$20$1(DetailActivity0001$20 detailactivity0001_20) {
		parent = detailactivity0001_20;
	}

	public final void run() {
		// Shows the network error state on the loading helper when run.
		parent.activity.loadingView.showNetError();
	}
}
