package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a picture navigation tab; each opens a site or a keyword page.
 */
public class ImageNavigationAdapter extends SearchResultBaseAdapter {

	public ImageNavigationAdapter(Activity activity) {
		super(activity);
	}
}
