package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a site subscription tab; each opens a site or a keyword page.
 */
public class SiteSubscriptionAdapter extends SearchResultBaseAdapter {

	public SiteSubscriptionAdapter(Activity activity) {
		super(activity);
	}
}
