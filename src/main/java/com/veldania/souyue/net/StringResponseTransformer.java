package com.veldania.souyue.net;

import com.veldania.souyue.net.request.ResponseTransformer;

/**
 * Takes a reply as plain text, such as an article page.
 */
public class StringResponseTransformer implements ResponseTransformer {

	private static final StringResponseTransformer instance = new StringResponseTransformer();

	public static StringResponseTransformer getInstance() {
		return instance;
	}

	@Override
	public Object transform(int statusCode, String text) {
		return text;
	}
}
