package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a best posts tab.
 */
public class EssenceListAdapter extends SearchResultBaseAdapter {

	public EssenceListAdapter(Activity activity) {
		super(activity);
	}
}
