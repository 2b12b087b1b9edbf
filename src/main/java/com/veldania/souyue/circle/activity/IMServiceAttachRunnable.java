/*
 * Runnable that attaches the activity to the IMService singleton when run, so the attach can be
 * posted for later.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.im.services.IMService;

final class IMServiceAttachRunnable implements Runnable {
	final DetailActivity0001 activity;

	IMServiceAttachRunnable(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void run() {
		IMService.getInstance().attach(activity);
	}
}
