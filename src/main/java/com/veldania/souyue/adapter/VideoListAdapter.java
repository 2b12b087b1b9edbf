package com.veldania.souyue.adapter;

import android.app.Activity;

/**
 * Rows of a video tab.
 */
public class VideoListAdapter extends SearchResultBaseAdapter {

	public VideoListAdapter(Activity activity) {
		super(activity);
	}
}
