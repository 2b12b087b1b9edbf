package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a history events tab.
 */
public class HistoryEventListAdapter extends SearchResultBaseAdapter {

	public HistoryEventListAdapter(Activity activity) {
		super(activity);
	}
}
