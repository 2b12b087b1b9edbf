package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a blog tab.
 */
public class BlogListAdapter extends SearchResultBaseAdapter {

	public BlogListAdapter(Activity activity) {
		super(activity);
	}
}
