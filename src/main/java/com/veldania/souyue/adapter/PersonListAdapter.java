package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a people tab; each opens the person's keyword page.
 */
public class PersonListAdapter extends SearchResultBaseAdapter {

	public PersonListAdapter(Activity activity) {
		super(activity);
	}
}
