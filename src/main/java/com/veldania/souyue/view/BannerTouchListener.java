/*
 * Pauses auto-scroll while a finger is on the banner pager, and restarts the 3-second countdown on
 * release or cancel.
 */
package com.veldania.souyue.view;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	BannerTouchListener(BannerHeader header) {
		this.header = header;
	}

	final BannerHeader header;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			header.handler.removeMessages(0);
			header.paused = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			header.paused = false;
			header.startAutoScroll();
		}
		// Returning false leaves the event unconsumed, so the pager still receives it and can
		// swipe.
		return false;
	}
}
