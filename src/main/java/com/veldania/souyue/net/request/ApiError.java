package com.veldania.souyue.net.request;

import com.veldania.souyue.net.ApiResponse;

/**
 * Why a request failed: type 1 an HTTP error reply, 2 a timeout, 3 an unreadable reply, 4 no
 * connection.
 */
public class ApiError {

	private final int errorType;

	private final String errorMessage;

	private final ApiResponse response;

	private final String body;

	public ApiError(int errorType, String errorMessage, ApiResponse response) {
		this(errorType, errorMessage, response, null);
	}

	public ApiError(int errorType, String errorMessage, ApiResponse response, String body) {
		this.errorType = errorType;
		this.errorMessage = errorMessage;
		this.response = response;
		this.body = body;
	}

	public int getErrorType() {
		return errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/** The error reply when the server sent a readable one, else null. */
	public ApiResponse getResponse() {
		return response;
	}

	/** The text of the error reply as the server sent it, else null. */
	public String getBody() {
		return body;
	}
}
