package com.veldania.souyue.circle.callback;

/**
 * Told when a piece of data the circle screens wait for has arrived.
 */
public interface DataCallback {
	void onResult(Object data);
}
