package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's items, newest first, a page at a time: the next page loads when the last
 * row comes into view, from the last id of the page before. Each row shows two lines.
 */
public abstract class PagedListFragment<T> extends Fragment implements RequestCallback, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	protected NewsRequest request;
	protected ArrayAdapter<T> adapter;
	protected LoadingView loadingView;
	private long lastId;
	private boolean hasMore = true;
	private boolean loading;

	/** Asks for the page after lastId (0: the first page). */
	protected abstract void requestPage(long lastId);

	/** The two lines of a row. */
	protected abstract void bindRow(T item, TextView line1, TextView line2);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.me_list, container, false);
		request = new NewsRequest(this);
		lastId = 0;
		hasMore = true;
		adapter = new ArrayAdapter<T>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, new ArrayList<T>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				bindRow(getItem(position), (TextView) row.findViewById(android.R.id.text1),
						(TextView) row.findViewById(android.R.id.text2));
				return row;
			}
		};
		ListView list = (ListView) root.findViewById(R.id.me_list);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		list.setOnItemClickListener(this);
		loadingView = new LoadingView(getActivity(), root.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {
			@Override
			public void onRetry() {
				loadData();
			}
		});
		return root;
	}

	/** Asks for the next page, unless one is on its way or the last one came. */
	public void loadData() {
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		requestPage(lastId);
	}

	/** Starts again from the first page. */
	public void refresh() {
		adapter.clear();
		lastId = 0;
		hasMore = true;
		loading = false;
		loadingView.showLoading();
		loadData();
	}

	/** A page came: its items, whether more follow, and its last id. */
	protected void onPage(List<T> items, boolean more, long pageLastId) {
		loading = false;
		adapter.addAll(items);
		hasMore = more;
		lastId = pageLastId;
		if (adapter.getCount() == 0) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		loading = false;
		if (adapter.getCount() == 0) {
			loadingView.showNetError();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
