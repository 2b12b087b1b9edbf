package com.veldania.souyue.adapter;

import android.app.Activity;

import com.veldania.souyue.module.SearchResultItem;

import java.util.List;

/**
 * The rows of a news channel's list; the next page starts after the last row's id.
 */
public class SearchResultAdapter extends SearchResultBaseAdapter {

	public SearchResultAdapter(Activity activity) {
		super(activity);
	}

	public String getLastId() {
		List<SearchResultItem> items = getDatas();
		return items.isEmpty() ? "0" : items.get(items.size() - 1).id();
	}
}
