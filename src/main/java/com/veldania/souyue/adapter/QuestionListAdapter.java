package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a questions tab.
 */
public class QuestionListAdapter extends SearchResultBaseAdapter {

	public QuestionListAdapter(Activity activity) {
		super(activity);
	}
}
