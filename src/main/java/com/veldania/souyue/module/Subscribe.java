package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.ApiResponse;

import java.util.List;

/**
 * A page of the RSS sources of a category, the URL it was loaded from, and whether more follow.
 */
public class Subscribe {

	private final List<SubscribeItem> items;
	private final boolean hasMore;

	/** The URL the page was loaded from, set by the caller. */
	private String requestUrl;

	/**
	 * Reads the items from the body array and "hasMore" from the reply.
	 */
	public Subscribe(ApiResponse response) {
		items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SubscribeItem>>() {
		}.getType());
		hasMore = response.getBoolean("hasMore");
	}

	public void requestUrl_$eq(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
