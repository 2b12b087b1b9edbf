package com.veldania.souyue.adapter;

import android.app.Activity;

import com.veldania.souyue.module.SearchResultItem;

/**
 * Rows of a weibo tab: a weibo row shows the weibo's text.
 */
public class WeiboListAdapter extends SearchResultBaseAdapter {

	public WeiboListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected String titleOf(SearchResultItem item) {
		return item.weibo() != null ? item.weibo().content() : item.title();
	}
}
