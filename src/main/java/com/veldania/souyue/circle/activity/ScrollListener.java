/*
 * Tracks the last visible comment index and asks for more comments when scrolling stops there.
 */
package com.veldania.souyue.circle.activity;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity0001 activity;

    ScrollListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the list is idle at an index equal to the adapter count and hasMore
        // holds; setCanLoadMore(false) runs before the request.
        if (scrollState == SCROLL_STATE_IDLE &&
                activity.lastVisibleIndex == activity.commentAdapter.getCount() &&
                activity.hasMore) {
            activity.setCanLoadMore(false);
            // 加载更多评论
            activity.loadComments(true);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.listView.getFooterViewsCount() == 0) {
            activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        } else {
            // A footer fills one visible slot, so it is left out. First item 10 with 6 visible
            // gives 15 without a footer and 14 with one.
            activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
        }
    }
}
