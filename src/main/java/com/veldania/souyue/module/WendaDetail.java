package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.veldania.souyue.net.ApiResponse;

/**
 * A question of the Q&A section with its counts and asker.
 */
public class WendaDetail {

	private final SearchResultItem question;

	/**
	 * Reads the question from the body object.
	 */
	public WendaDetail(ApiResponse response) {
		question = new Gson().fromJson(response.getBody(), SearchResultItem.class);
	}
}
