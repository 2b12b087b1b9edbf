package com.veldania.souyue.net.request;

/**
 * The server did not answer in the request's time.
 */
public class TimeoutError extends ApiError {

	public TimeoutError(String errorMessage) {
		super(2, errorMessage, null);
	}
}
