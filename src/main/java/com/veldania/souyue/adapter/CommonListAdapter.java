package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a list whose tab has no list of its own.
 */
public class CommonListAdapter extends SearchResultBaseAdapter {

	public CommonListAdapter(Activity activity) {
		super(activity);
	}
}
