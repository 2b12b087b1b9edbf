package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.ApiResponse;

import java.util.List;

/**
 * A page of the comments the user wrote, or of the replies to them, and whether more follow.
 */
public class CircleBlogReplyList {

	private final List<Comment> items;
	private final boolean hasMore;
	private final long lastId;

	/**
	 * Reads the items from the body array, "hasMore" and "lastId" from the reply.
	 */
	public CircleBlogReplyList(ApiResponse response) {
		items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<Comment>>() {
		}.getType());
		hasMore = response.getBoolean("hasMore");
		lastId = response.getLastId();
	}

	public List<Comment> items() {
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
