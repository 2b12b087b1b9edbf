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
import com.veldania.souyue.activity.ICommentaryActivity;
import com.veldania.souyue.module.CircleBlogReplyList;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.ActivityLauncher;

import java.util.ArrayList;

/**
 * One page of ICommentaryActivity: the comments the user wrote (type 1) or the comments others
 * wrote on the same articles (type 2, the second tab), newest first, ten at a time; the next page
 * loads when the last row comes into view. A row opens the article.
 */
public class ICommentarysFragment extends Fragment implements RequestCallback, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private NewsRequest request;
	private ArrayAdapter<Comment> adapter;
	private LoadingView loadingView;
	private String token;
	private int type;
	private long lastId;
	private boolean hasMore = true;
	private boolean loading;

	public static ICommentarysFragment newInstance(String title, String token) {
		ICommentarysFragment fragment = new ICommentarysFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("token", token);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		token = getArguments().getString("token");
		type = ICommentaryActivity.TAB_TITLES[1].equals(getArguments().getString("title")) ? 2 : 1;
		View root = inflater.inflate(R.layout.me_list, container, false);
		request = new NewsRequest(this);
		adapter = new ArrayAdapter<Comment>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, new ArrayList<Comment>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				Comment comment = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(comment.content());
				((TextView) row.findViewById(android.R.id.text2)).setText(comment.nickname() + "：" + comment.title());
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
				load();
			}
		});
		load();
		return root;
	}

	private void load() {
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		ApiRequests.getInstance().getMyCommentList(request, token, lastId, type);
	}

	public void commentListMySuccess(CircleBlogReplyList page, RequestStatus status) {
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
			load();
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
