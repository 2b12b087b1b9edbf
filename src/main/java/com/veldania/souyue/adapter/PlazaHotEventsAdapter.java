package com.veldania.souyue.adapter;

import android.app.Activity;

import com.veldania.souyue.module.SearchResultItem;

/**
 * Rows of a hot event's news: title and summary.
 */
public class PlazaHotEventsAdapter extends PlazaAdapter {

	/** The hot event's keyword, as the server named it. */
	public String keyword;

	public PlazaHotEventsAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean bind(ViewHolder holder, Object item) {
		SearchResultItem result = (SearchResultItem) item;
		holder.title.setText(result.title());
		holder.text.setText(result.description());
		return result.hasRead();
	}
}
