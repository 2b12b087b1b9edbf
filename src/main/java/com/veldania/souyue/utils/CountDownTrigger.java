package com.veldania.souyue.utils;

/**
 * Runs its listener once, when countDown has been called count times.
 */
public class CountDownTrigger {

	public interface OnTriggerListener {
		void onTrigger();
	}

	private final OnTriggerListener listener;
	private int count;
	private boolean triggered;

	public CountDownTrigger(int count, OnTriggerListener listener) {
		this.count = count;
		this.listener = listener;
	}

	/** Sets the calls still awaited; 0 means it will not run. */
	public void setCount(int count) {
		this.count = count;
	}

	public void countDown() {
		if (count > 0 && --count == 0) {
			triggered = true;
			listener.onTrigger();
		}
	}

	public boolean isTriggered() {
		return triggered;
	}
}
