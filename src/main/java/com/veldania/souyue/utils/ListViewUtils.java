package com.veldania.souyue.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView that sits inside a scrolling view.
 */
public class ListViewUtils {

	/**
	 * Sets the list's height to that of all its rows and dividers, so it shows every row without
	 * scrolling itself.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int height = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + (count > 0 ? listView.getDividerHeight() * (count - 1) : 0);
		listView.setLayoutParams(params);
	}
}
