package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.ApiResponse;

import java.util.List;

/**
 * A page of posts written by the user or a friend and the URL it was loaded from.
 */
public class SelfCreate {

	private final List<SelfCreateItem> items;

	/** The URL the page was loaded from, set by the caller; a load-more page leaves it unset. */
	private String requestUrl;

	/**
	 * Reads the items from the body array.
	 */
	public SelfCreate(ApiResponse response) {
		items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SelfCreateItem>>() {
		}.getType());
	}

	public List<SelfCreateItem> items() {
		return items;
	}

	public void requestUrl_$eq(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
