/*
 * Shows a list of posts, each as a title over its content, for the user id in the "uid" extra or,
 * without that extra, for the signed-in user. load sends one refresh request through ApiRequests.
 * The success callback replaces the adapter's rows with the returned items, and the LoadingView
 * then shows either the list or its empty state. A failed request shows the network error, whose
 * retry calls load again.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.SelfCreate;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;

/**
 * The posts the signed-in user wrote, newest first, or those of the friend whose id is the "uid" extra.
 */
public class SelfCreateActivity extends RightSwipeActivity implements RequestCallback {

	private ArrayAdapter<SelfCreateItem> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_list_screen);
		((TextView) findViewById(R.id.activity_bar_title)).setText(getIntent().hasExtra("uid") ? R.string.im_friend_yuan_label : R.string.my_info_selfcreate);
		// simple_list_item_2 has two text views. The override writes the title into text1 and the
		// content into text2, because the plain ArrayAdapter would only put the item's toString
		// into text1.
		adapter = new ArrayAdapter<SelfCreateItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
				new ArrayList<SelfCreateItem>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).title());
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).content());
				return row;
			}
		};
		((ListView) findViewById(R.id.me_list)).setAdapter(adapter);
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {
			@Override
			public void onRetry() {
				load();
			}
		});
		load();
	}

	private void load() {
		UserManager users = UserManager.getInstance();
		// Without a "uid" extra the default is the signed-in user's id, or 0 when nobody is signed
		// in. When the extra is present, it wins even if a user is signed in.
		long userId = getIntent().getLongExtra("uid", users.getUser() == null ? 0 : users.getUser().userId());
		ApiRequests.getInstance().getFriendCreateListRefresh(new NewsRequest(this), users.getToken(), "0", "", userId, 0);
	}

	public void selfCreateListToPullRefreshSuccess(SelfCreate page, RequestStatus status) {
		// Clearing first makes a retry or a repeated success replace the rows rather than add to
		// them.
		adapter.clear();
		adapter.addAll(page.items());
		if (adapter.getCount() == 0) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		loadingView.showNetError();
	}
}
