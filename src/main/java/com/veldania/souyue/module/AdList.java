package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.ApiResponse;

import java.util.List;

/**
 * The ads of a keyword page.
 */
public class AdList {

	private final List<AdListItem> list;

	/**
	 * Reads the ads from the body array.
	 */
	public AdList(ApiResponse response) {
		list = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<AdListItem>>() {
		}.getType());
	}

	public List<AdListItem> list() {
		return list;
	}
}
