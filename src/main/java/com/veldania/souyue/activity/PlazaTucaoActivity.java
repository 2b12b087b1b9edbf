/*
 * Shows a pull-to-refresh list of tucao posts loaded through the plaza base activity. initViews
 * inflates the layout and finds the list, and initData must follow it because it uses that list.
 * initData wires the refresh, load-more and click listeners, then requests the share list URL with
 * pageStart, a type of 3 and the tag "plazaTucao". A successful body is parsed from JSON into
 * PlazaTucaoBean objects, handed to markItemsRead and then to the adapter. Success and failure
 * both stop the refresh animation.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.http.status.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.PlazaTucaoAdapter;
import com.veldania.souyue.module.PlazaTucaoBean;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 吐槽列表
 */
public class PlazaTucaoActivity extends PlazaBaseActivity {

	@SuppressWarnings("unused")
	private ArrayList<PlazaTucaoBean> tucaos;
	private PullToRefreshListView tucaoList;

	@Override
	protected final void initViews() {
		setContentView(R.layout.plaza_tucao);
		tucaoList = (PullToRefreshListView) findViewById(R.id.plaza_tucao_list);

	}

	@Override
	protected final void initData() {
		tucaoList.setOnRefreshListener(new RefreshListener(this));
		adapter = new PlazaTucaoAdapter(this);
		adapter.setSearchListener(new LoadMoreListener(this));
		tucaoList.setAdapter(adapter);
		tucaoList.setOnItemClickListener(new ItemClickListener(this));
		// 初始化PullToRefreshListView数据
		String url = UrlConfig.getPlaza_share_list;
		requestParams.put("start", pageStart);
		requestParams.put("type", 3);
		request("plazaTucao", url, requestParams);

	}

	@Override
	protected final void onDataSuccess(String whichApi, ApiResponse response,
			RequestStatus status) {
		tucaoList.onRefreshComplete();
		Type type = new TypeToken<ArrayList<PlazaTucaoBean>>() {
		}.getType();
		tucaos = new Gson().fromJson(response.getBody(), type);
		markItemsRead(tucaos);
		// The flag is true only for the first page (pageStart 0).
		adapter.setData(tucaos, pageStart == 0);

	}

	@Override
	protected final void handleIntent(Intent intent) {
	}

	@Override
	protected final void handleClick(int v) {
	}

	@Override
	protected final void onDataFailed(String whichApi, RequestStatus status) {
		tucaoList.onRefreshComplete();
	}

	static final class ItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final PlazaTucaoActivity activity;

		ItemClickListener(PlazaTucaoActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The clicked position is reduced by one before the adapter lookup, so list position 1
			// maps to item 0 and position 0 would give -1.
			this.activity.openSearchResult((PlazaTucaoBean)this.activity.adapter.getItem(position - 1), view);
		}
	}
}
