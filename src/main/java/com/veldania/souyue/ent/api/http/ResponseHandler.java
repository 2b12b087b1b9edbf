package com.veldania.souyue.ent.api.http;

/**
 * Receives the reply of a mall request on the main thread.
 */
public class ResponseHandler {

	/** The server answered with HTTP 200 and this body. */
	public void onSuccess(int statusCode, String content) {
	}

	/** The request could not be sent or the server answered with an error. */
	public void onFailure(Throwable error, String content) {
	}
}
