/*
 * Pages through reviews from the mall's API: each request asks for page number page of PAGE_SIZE
 * rows, appends the rows to the list the adapter also holds, and advances page. The loading and
 * hasMore flags gate onScroll so that only one request is out at a time and paging stops after a
 * short page. A first-page failure shows the LoadingView's retry, which restarts from page one. A
 * later failure leaves a message in the footer, and the next scroll to the end asks for the same
 * page again.
 */
package com.veldania.souyue.ent.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ListCallback;
import com.veldania.souyue.ent.model.Comment;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ui.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reviews of one type (1 good, 3 medium, 2 bad), 10 a page; the next page loads when the list
 * is scrolled to its end. flag 0 lists the open mall's reviews ("comment.list"), flag 1 the
 * user's own reviews ("comment.userList").
 */
public class CommentListFragment extends Fragment implements AbsListView.OnScrollListener {

	private static final int PAGE_SIZE = 10;

	/**
	 * These defaults apply when the no-argument constructor runs and no arguments are set;
	 * onCreate overwrites them from the arguments when those are present.
	 */
	private int type = 1;
	private int flag = 0;

	private View rootView;
	private ListView listView;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private LoadingView loadingView;
	private CommentRowAdapter adapter;
	private List<Comment> comments = new ArrayList<Comment>();
	/** The next page to ask for, from 1. */
	private int page = 1;
	private boolean loading = false;
	/**
	 * Turns false once a page comes back with fewer than PAGE_SIZE rows; only loadFirstPage sets
	 * it true again.
	 */
	private boolean hasMore = true;

	public CommentListFragment() {
	}

	public CommentListFragment(int type, int flag) {
		this.type = type;
		this.flag = flag;
		// Also in the arguments, so a fragment the system re-creates keeps them.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("flag", flag);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The current field value is the default, so a missing key keeps what the constructor
			// set.
			type = args.getInt("type", type);
			flag = args.getInt("flag", flag);
		}
	}

	/** The review type listed: 1 good, 3 medium, 2 bad. */
	public int getType() {
		return type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ent_comment_list_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) rootView.findViewById(R.id.ent_comment_list);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ent_list_footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
		listView.addFooterView(footerView, null, false);
		adapter = new CommentRowAdapter(getActivity(), comments, flag);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		loadingView = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {
			@Override
			public void onRetry() {
				loadFirstPage();
			}
		});
		loadFirstPage();
	}

	/**
	 * Clears the list and the paging state before asking for page 1, so a retry never appends onto
	 * rows from an earlier attempt.
	 */
	private void loadFirstPage() {
		page = 1;
		hasMore = true;
		comments.clear();
		adapter.notifyDataSetChanged();
		loadingView.showLoading();
		loadPage();
	}

	private void loadPage() {
		// Set before the request goes out, so onScroll, which fires many times during a scroll,
		// sends no second request for the same page.
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.loading_view_loading);

		Map<String, Object> params = new HashMap<String, Object>();
		String method;
		// flag 1 asks for the signed-in user's own reviews by user id; any other flag asks for the
		// open mall's reviews by mall id.
		if (flag == 1) {
			method = "comment.userList";
			params.put("sy_user_id", EnterpriseApi.getInstance().userId());
		} else {
			method = "comment.list";
			params.put("mall_id", EntUiHelper.getMallId());
		}
		params.put("type", type);
		params.put("pno", page);
		params.put("psize", PAGE_SIZE);
		EntApi.sendRequestWithParams(method, params, new ListCallback<Comment>(Comment.class) {
			@Override
			public void onSuccess(List<Comment> response) {
				showPage(response);
			}

			@Override
			public void onSuccess(Comment response) {
				// A single object in the answer is treated as a one-row page, so it also ends
				// paging, since one is less than PAGE_SIZE.
				List<Comment> one = new ArrayList<Comment>();
				if (response != null) {
					one.add(response);
				}
				showPage(one);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loading = false;
				// The answer can arrive after the fragment has left its activity; its views are
				// then left untouched.
				if (!isAdded()) {
					return;
				}
				if (comments.isEmpty()) {
					loadingView.showNetError();
				} else {
					footerProgress.setVisibility(View.GONE);
					footerText.setText(R.string.loading_view_net_error);
				}
			}
		});
	}

	private void showPage(List<Comment> list) {
		loading = false;
		if (!isAdded()) {
			return;
		}
		if (list == null) {
			list = new ArrayList<Comment>();
		}
		comments.addAll(list);
		adapter.notifyDataSetChanged();
		// Example: pages of 10, 10 and 4 rows leave 24 comments, page at 4 and hasMore false after
		// the third answer. An empty first page shows the empty view instead of rows.
		page++;
		if (list.size() < PAGE_SIZE) {
			hasMore = false;
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.ent_list_all_loaded);
		}
		if (comments.isEmpty()) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer is the last row: once it shows, the next page is asked for.
		if (!loading && hasMore && !comments.isEmpty()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount counts the footer too: with 10 comments there are 11 rows, and rows 3
			// to 10 visible give 3 + 8 = 11, which loads page 2. The empty check keeps a
			// first-page failure, which leaves only the footer on screen, from re-sending at once
			// instead of waiting for the retry.
			loadPage();
		}
	}

	/**
	 * One review a row: who wrote it (the user's own list names the mall instead), when, its
	 * score and its text.
	 */
	static final class CommentRowAdapter extends BaseAdapter {

		private final Context context;
		private final List<Comment> comments;
		private final int flag;

		/**
		 * The adapter keeps the fragment's own list object, so notifyDataSetChanged after adding
		 * to comments is all a refresh needs.
		 */
		CommentRowAdapter(Context context, List<Comment> comments, int flag) {
			this.context = context;
			this.comments = comments;
			this.flag = flag;
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A row is inflated only when no recycled one is given; every text is set again
				// below because a recycled row still shows its previous review.
				view = LayoutInflater.from(context).inflate(R.layout.ent_comment_list_row, parent, false);
			}
			Comment comment = comments.get(position);
			((TextView) view.findViewById(R.id.ent_comment_row_name))
					.setText(flag == 1 ? comment.getMall_name() : comment.getUser_name());
			((TextView) view.findViewById(R.id.ent_comment_row_time)).setText(comment.getCreate_time());
			((TextView) view.findViewById(R.id.ent_comment_row_score))
					.setText(context.getString(R.string.ent_comment_score, comment.getScore_level()));
			((TextView) view.findViewById(R.id.ent_comment_row_content)).setText(comment.getContent());
			return view;
		}
	}
}
