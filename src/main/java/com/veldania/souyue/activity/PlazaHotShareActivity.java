/*
 * Shows a pull-to-refresh list of hot shared posts loaded through the plaza base activity.
 * initViews inflates the layout and finds the list. initData uses that list, so it must run after
 * initViews; it wires the refresh, load-more and item-click listeners, then sends the first
 * request with the base class's pageStart and a type of 5. Each successful body is parsed from
 * JSON into PlazaShareBean objects and passed to markItemsRead, then to the adapter. Success and
 * failure both end the refresh animation.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.http.status.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.PlazaHotShareAdapter;
import com.veldania.souyue.module.PlazaShareBean;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 热门分享列表
 */
public class PlazaHotShareActivity extends PlazaBaseActivity {

	/**
	 * Holds only the most recently parsed page, because each response replaces it.
	 */
	@SuppressWarnings("unused")
	private ArrayList<PlazaShareBean> shares;
	private PullToRefreshListView shareList;

	@Override
	protected final void initViews() {
		setContentView(R.layout.plaza_share);
		shareList = (PullToRefreshListView) findViewById(R.id.plaza_share_list);

	}

	@Override
	protected final void initData() {
		shareList.setOnRefreshListener(new RefreshListener(this));
		adapter = new PlazaHotShareAdapter(this);
		adapter.setSearchListener(new LoadMoreListener(this));
		shareList.setAdapter(adapter);
		shareList.setOnItemClickListener(new ItemClickListener(this));
		// 初始化PullToRefreshListView数据
		String url = UrlConfig.getPlaza_share_list;
		// requestParams and pageStart come from the base activity; type is the value that differs
		// between the plaza lists, and it is 5 here.
		requestParams.put("start", pageStart);
		requestParams.put("type", 5);
		request("plazaShare", url, requestParams);

	}

	@Override
	protected final void onDataSuccess(String whichApi, ApiResponse response,
			RequestStatus status) {
		// Runs before parsing, so the indicator stops even when fromJson throws on a malformed
		// body.
		shareList.onRefreshComplete();
		Type type = new TypeToken<ArrayList<PlazaShareBean>>() {
		}.getType();
		shares = new Gson().fromJson(response.getBody(), type);
		markItemsRead(shares);
		// The second argument is true only for the first page (pageStart 0).
		adapter.setData(shares, pageStart == 0);

	}

	@Override
	protected final void handleIntent(Intent intent) {
	}

	@Override
	protected final void handleClick(int v) {
	}

	@Override
	protected final void onDataFailed(String whichApi, RequestStatus status) {
		shareList.onRefreshComplete();
	}

	static final class ItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final PlazaHotShareActivity activity;

		ItemClickListener(PlazaHotShareActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The clicked position is reduced by one before the adapter lookup, so list position 1
			// maps to item 0 and position 0 would give -1.
			this.activity.openSearchResult((PlazaShareBean)this.activity.adapter.getItem(position - 1), view);
		}
	}
}
