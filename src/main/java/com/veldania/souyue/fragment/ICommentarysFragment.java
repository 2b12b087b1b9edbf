/*
 * Shows the comments of one ICommentaryActivity tab through PagedListFragment. newInstance stores
 * the tab title and token as arguments, and onCreateView reads them back and picks the comment
 * type from the title. It then builds the list in the base class and starts the first load.
 * requestPage passes the token, last id and type to getMyCommentList, and commentListMySuccess
 * hands each page to onPage.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.souyue.activity.ICommentaryActivity;
import com.veldania.souyue.module.CircleBlogReplyList;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.utils.ActivityLauncher;

/**
 * One page of ICommentaryActivity: the comments the user wrote (type 1) or the comments others
 * wrote on the same articles (type 2, the second tab), newest first, ten at a time. A row opens
 * the article.
 */
public class ICommentarysFragment extends PagedListFragment<Comment> {

	private String token;
	private int type;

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
		// The check is string equality with TAB_TITLES[1], so any other title, a null one
		// included, gives type 1.
		type = ICommentaryActivity.TAB_TITLES[1].equals(getArguments().getString("title")) ? 2 : 1;
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// loadData must come after super.onCreateView: the base class creates request, the adapter
		// and the loading view there, and requestPage needs request.
		loadData();
		return root;
	}

	@Override
	protected void requestPage(long lastId) {
		ApiRequests.getInstance().getMyCommentList(request, token, lastId, type);
	}

	@Override
	protected void bindRow(Comment comment, TextView line1, TextView line2) {
		line1.setText(comment.content());
		// Example: nickname A and title B show as "A：B", joined by a full-width colon.
		line2.setText(comment.nickname() + "：" + comment.title());
	}

	public void commentListMySuccess(CircleBlogReplyList page, RequestStatus status) {
		onPage(page.items(), page.hasMore(), page.lastId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityLauncher.openWebPage(getActivity(), adapter.getItem(position).url(), null);
	}
}
