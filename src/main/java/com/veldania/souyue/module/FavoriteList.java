package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.ApiResponse;

import java.util.List;

/**
 * A page of the articles the user favourited, and whether more follow.
 */
public class FavoriteList {

	private final List<SearchResultItem> items;
	private final boolean hasMore;
	private final long lastId;

	/**
	 * Reads the items from the body array, "hasMore" and "lastId" from the reply.
	 */
	public FavoriteList(ApiResponse response) {
		items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SearchResultItem>>() {
		}.getType());
		hasMore = response.getBoolean("hasMore");
		lastId = response.getLastId();
	}

	public List<SearchResultItem> items() {
		return items;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/** Where the next page starts. */
	public long lastId() {
		return lastId;
	}
}
