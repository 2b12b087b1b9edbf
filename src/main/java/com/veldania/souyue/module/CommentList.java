package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.ApiResponse;

import java.util.List;

/**
 * A page of the comments on an article or in a chat room, and whether more follow.
 */
public class CommentList {

	private final List<Comment> items;
	private final boolean hasMore;

	/**
	 * Reads the items from the body array and "hasMore" from the reply.
	 */
	public CommentList(ApiResponse response) {
		items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<Comment>>() {
		}.getType());
		hasMore = response.getBoolean("hasMore");
	}

	public List<Comment> items() {
		return items;
	}
}
