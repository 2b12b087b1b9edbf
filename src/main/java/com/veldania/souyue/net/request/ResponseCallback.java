package com.veldania.souyue.net.request;

/**
 * Hears how a request ended, on the main thread.
 */
public interface ResponseCallback {

	void onSuccess(ApiRequest request);

	void onError(ApiRequest request);
}
