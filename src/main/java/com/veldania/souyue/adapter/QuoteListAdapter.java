package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a quotes tab.
 */
public class QuoteListAdapter extends SearchResultBaseAdapter {

	public QuoteListAdapter(Activity activity) {
		super(activity);
	}
}
