/*
 * Shows a pull-to-refresh list of self-created content loaded through the plaza base activity.
 * initViews inflates the layout and finds the list, and initData must follow it because it uses
 * that list. initData wires the refresh, load-more and click listeners, then requests the
 * self-create URL with pageStart, a type of 1 and the tag "selfCreate". A successful body is
 * parsed from JSON into PlazaSelfCreate objects and handed to markItemsRead, then to the adapter.
 * Success and failure both stop the refresh animation.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.http.status.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.PlazaSelfCreateAdapter;
import com.veldania.souyue.module.PlazaSelfCreate;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 自创内容列表
 */
public class PlazaSelfCreateActivity extends PlazaBaseActivity {

	@SuppressWarnings("unused")
	private ArrayList<PlazaSelfCreate> selfCreates;
	private PullToRefreshListView selfCreateList;

	@Override
	protected final void initViews() {
		setContentView(R.layout.plaza_selfcreate);
		selfCreateList = (PullToRefreshListView) findViewById(R.id.plaza_selfcreate_list);
	}

	@Override
	protected final void initData() {
		selfCreateList.setOnRefreshListener(new RefreshListener(this));
		adapter = new PlazaSelfCreateAdapter(this);
		adapter.setSearchListener(new LoadMoreListener(this));
		selfCreateList.setAdapter(adapter);
		selfCreateList.setOnItemClickListener(new ItemClickListener(this));
		// 初始化PullToRefreshListView数据
		String url = UrlConfig.getPlaza_self_create;
		requestParams.put("start", pageStart);
		requestParams.put("type", 1);
		request("selfCreate", url, requestParams);

	}

	@Override
	protected final void onDataSuccess(String whichApi, ApiResponse response,
			RequestStatus status) {
		// Stops the indicator before parsing, so it ends even if fromJson throws on a malformed
		// body.
		selfCreateList.onRefreshComplete();
		Type type = new TypeToken<ArrayList<PlazaSelfCreate>>() {
		}.getType();
		selfCreates = new Gson().fromJson(response.getBody(), type);
		markItemsRead(selfCreates);
		// The flag is true only for the first page (pageStart 0); any other offset passes false.
		adapter.setData(selfCreates, pageStart == 0);

	}

	@Override
	protected final void handleIntent(Intent intent) {
	}

	@Override
	protected final void handleClick(int v) {
	}

	@Override
	protected final void onDataFailed(String whichApi, RequestStatus status) {
		selfCreateList.onRefreshComplete();
	}

	static final class ItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final PlazaSelfCreateActivity activity;

		ItemClickListener(PlazaSelfCreateActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The clicked position is reduced by one before the adapter lookup, so list position 1
			// maps to item 0 and position 0 would give -1.
			this.activity.openSearchResult((PlazaSelfCreate)this.activity.adapter.getItem(position - 1), view);
		}
	}
}
