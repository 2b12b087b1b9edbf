/*
 * Pages in more comments: onScroll keeps lastVisibleIndex up to date on the activity. When
 * scrolling stops at that index while hasMore is set, it calls access$4500 with false and then
 * access$5200 with true.
 */
package com.veldania.souyue.circle.activity;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final DetailActivity0001 activity;

	LoadMoreScrollListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onScrollStateChanged(AbsListView abslistview, int state) {
		// State 0 is SCROLL_STATE_IDLE, so nothing loads while the list is still moving.
		if (state == 0 && activity.lastVisibleIndex == activity.commentAdapter.getCount() && activity.hasMore) {
			DetailActivity0001.access$4500(activity, false);
			DetailActivity0001.access$5200(activity, true);
		}
	}

	public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// a footer view takes one more visible row
		if (activity.listView.getFooterViewsCount() == 0) {
			// For example, firstVisibleItem 5 and visibleItemCount 6 give 10 without a footer;
			// with a footer the other branch gives 9.
			activity.lastVisibleIndex = (-1 + (firstVisibleItem + visibleItemCount));
		} else {
			activity.lastVisibleIndex = (-2 + (firstVisibleItem + visibleItemCount));
		}
	}
}
