/*
 * Gives PullToRefreshBase a ListView and decides when a pull may start. The list's scroll events
 * come to this class. It records whether the end of the list is on screen and forwards each event
 * to the caller's OnScrollListener. When scrolling goes idle with the end shown, it calls the
 * OnLastItemVisibleListener first.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView whose first row is an empty header. The list's scroll events go to the caller's OnScrollListener
 * and, once the scroll stops with the last rows on screen, to the OnLastItemVisibleListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	private AbsListView.OnScrollListener onScrollListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		// The caller's listener is only stored by setOnScrollListener below; setting one on the
		// ListView directly would replace this object and stop the last-item check.
		listView.setOnScrollListener(this);
		// The callers count list position 0 as a header row: their items start at position 1.
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		// An empty list, or one not laid out yet, has no row to measure, so a pull is allowed.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// Ready only when position 0 is first on screen and its top has not moved above the list's
		// top padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		this.onLastItemVisibleListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// True when the visible rows reach within one of the end: first 5, 6 visible, total 12
		// gives 11 >= 11, so the next idle state reports the last item.
		lastItemVisible = totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible
				&& onLastItemVisibleListener != null) {
			onLastItemVisibleListener.onLastItemVisible();
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
