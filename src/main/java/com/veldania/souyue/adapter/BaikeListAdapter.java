package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of an encyclopedia knowledge tab.
 */
public class BaikeListAdapter extends SearchResultBaseAdapter {

	public BaikeListAdapter(Activity activity) {
		super(activity);
	}
}
