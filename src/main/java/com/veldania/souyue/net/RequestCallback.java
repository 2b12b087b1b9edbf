package com.veldania.souyue.net;

import com.http.status.RequestStatus;

/**
 * A NewsRequest handler that wants to hear of failed requests.
 */
public interface RequestCallback {

	/** The request named method failed; status tells how. */
	void onRequestFailed(String method, RequestStatus status);
}
