/*
 * One shared, stateless instance turns reply text into an ApiResponse.
 */
package com.veldania.souyue.net;

import com.veldania.souyue.net.request.ResponseTransformer;

/**
 * Reads a reply as the API's JSON document.
 */
public class JsonResponseTransformer implements ResponseTransformer {

	private static final JsonResponseTransformer instance = new JsonResponseTransformer();

	public static JsonResponseTransformer getInstance() {
		return instance;
	}

	@Override
	public Object transform(int statusCode, String text) {
		// Throws from the ApiResponse constructor when the text is not a JSON object; the status
		// code passes through unchanged.
		return new ApiResponse(statusCode, text);
	}
}
