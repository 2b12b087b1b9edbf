package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a forum tab.
 */
public class ForumListAdapter extends SearchResultBaseAdapter {

	public ForumListAdapter(Activity activity) {
		super(activity);
	}
}
