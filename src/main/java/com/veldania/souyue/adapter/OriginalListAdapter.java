package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a tab of the users' own posts.
 */
public class OriginalListAdapter extends SearchResultBaseAdapter {

	public OriginalListAdapter(Activity activity) {
		super(activity);
	}
}
