/*
 * Shows an article's comments and posts new ones. onCreate loads the first page with
 * getCommentList, and commentListSuccess fills the list. The send button calls addComment, and
 * commentAddSuccess or onRequestFailed handle its answer. The number of comments added since
 * opening is kept in added and reported back after each success.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;

/**
 * The comments on an article (extra "searchResultItem") and a box to add one. Its result
 * (RESULT_OK) carries "comment_count", the number of comments added here.
 */
public class CommentaryActivity extends BaseActivity implements RequestCallback {

	private SearchResultItem item;
	private ArrayAdapter<String> adapter;
	private EditText edit;
	/**
	 * Comments added since this screen opened; this count goes into the result.
	 */
	private int added;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentary);
		item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		((TextView) findViewById(R.id.activity_bar_title)).setText(item.title());
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.me_list)).setAdapter(adapter);
		edit = (EditText) findViewById(R.id.comment_edit);
		findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit.getText().toString().trim();
				// Blank or whitespace-only text sends nothing.
				if (StringUtils.isNotEmpty(content)) {
					ApiRequests.getInstance().addComment(new NewsRequest(CommentaryActivity.this),
							UserManager.getInstance().getToken(), item.keyword(), item.url(), null, 0, content, 0,
							item.title(), item.srpId());
				}
			}
		});
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		// Loads from index 0; the list starts empty.
		new NewsRequest(this).getCommentList(item.url(), 0);
	}

	/**
	 * Appends each comment as nickname, full-width colon, then content; when the list holds none,
	 * shows the empty state.
	 */
	public void commentListSuccess(CommentList list) {
		for (Comment comment : list.items()) {
			adapter.add(comment.nickname() + "：" + comment.content());
		}
		if (adapter.getCount() == 0) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}

	public void commentAddSuccess(Comment comment) {
		// A new comment goes to the top, and the box is cleared.
		adapter.insert(comment.nickname() + "：" + comment.content(), 0);
		loadingView.hideLoading();
		edit.setText("");
		// The result is reset after every success with the running total, so a second comment
		// sends 2.
		setResult(RESULT_OK, new Intent().putExtra("comment_count", ++added));
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		// Only an add failure shows a toast and keeps the list; any other failure, such as loading
		// the list, shows the network error.
		if ("commentAdd".equals(method)) {
			ToastHelper.makeText(this, R.string.comment_fail, Toast.LENGTH_SHORT);
			ToastHelper.show();
		} else {
			loadingView.showNetError();
		}
	}
}
