/*
 * Lists the titles of the user's subscription groups and opens the subscription pager at the
 * tapped row. NewsRequest fetches the group list with this activity as its callback. Success lands
 * in subscribeGroupListSuccess. Failure lands in onRequestFailed, which switches the LoadingView
 * to its network error state, and the LoadingView's retry sends the same request again.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.SubscribeGroup;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's subscriptions, by title; a row opens its page among the others
 * (SubscribePagerActivity).
 */
public class MySubscribeListActivity extends BaseActivity implements RequestCallback {

	/**
	 * Holds titles only, appended in the order the groups arrive, so a row's position is the
	 * group's index in the fetched list.
	 */
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_list_screen);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.my_subscribe_title);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.me_list)).setAdapter(adapter);
		((ListView) findViewById(R.id.me_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row index is passed as "pos", which SubscribePagerActivity uses as a page
				// index into its own fetch of the group list.
				startActivity(new Intent(activity, SubscribePagerActivity.class).putExtra("pos", position));
			}
		});
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {
			@Override
			public void onRetry() {
				new NewsRequest(MySubscribeListActivity.this).getSubscribeGroupList("");
			}
		});
		new NewsRequest(this).getSubscribeGroupList("");
	}

	/**
	 * Called by the request with the fetched groups. An empty list leaves the adapter at zero
	 * rows, so the empty state is shown instead of the list.
	 */
	public void subscribeGroupListSuccess(List<SubscribeGroup> subscriptions) {
		for (SubscribeGroup subscription : subscriptions) {
			adapter.add(subscription.getTitle());
		}
		if (adapter.getCount() == 0) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		loadingView.showNetError();
	}
}
