package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.ApiResponse;

import java.util.List;

/**
 * A page of the home page list, and whether more follow.
 */
public class HomePage {

	private final List<HomePageItem> items;
	private final boolean hasMore;

	/**
	 * Reads the items from the body array and "hasMore" from the reply.
	 */
	public HomePage(ApiResponse response) {
		items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<HomePageItem>>() {
		}.getType());
		hasMore = response.getBoolean("hasMore");
	}
}
