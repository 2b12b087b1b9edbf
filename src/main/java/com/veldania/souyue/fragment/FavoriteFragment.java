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
import com.veldania.souyue.module.FavoriteList;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;

/**
 * The articles the user favourited, newest first, a page at a time: the next page loads when the
 * last row comes into view. A row opens its article.
 */
public class FavoriteFragment extends Fragment implements RequestCallback, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private NewsRequest request;
	private ArrayAdapter<SearchResultItem> adapter;
	private LoadingView loadingView;
	private long lastId;
	private boolean hasMore = true;
	private boolean loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.me_list, container, false);
		request = new NewsRequest(this);
		adapter = new ArrayAdapter<SearchResultItem>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, new ArrayList<SearchResultItem>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				SearchResultItem item = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(item.title());
				((TextView) row.findViewById(android.R.id.text2)).setText(item.source());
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
		request.getFavoriteList(UserManager.getInstance().getToken(), lastId);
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

	public void favoriteListSuccess(FavoriteList page, RequestStatus status) {
		loading = false;
		adapter.addAll(page.items());
		hasMore = page.hasMore();
		lastId = page.lastId();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityLauncher.openWebPage(getActivity(), adapter.getItem(position).url(), null);
	}
}
