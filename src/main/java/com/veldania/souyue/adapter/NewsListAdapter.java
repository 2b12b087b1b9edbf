package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a news tab.
 */
public class NewsListAdapter extends SearchResultBaseAdapter {

	public NewsListAdapter(Activity activity) {
		super(activity);
	}
}
