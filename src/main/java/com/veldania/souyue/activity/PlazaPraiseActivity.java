/*
 * Shows a pull-to-refresh list of liked items loaded through the plaza base activity. initViews
 * inflates the layout and finds the list, and initData must come after it because it uses that
 * list. initData wires the refresh, load-more and click listeners, then requests the praise list
 * URL with pageStart, a type of 2 and the tag "selfCreate". A successful body is parsed from JSON
 * into PlazaUpBean objects and given to markItemsRead, then to the adapter. Both success and
 * failure end the refresh animation.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.http.status.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.PlazaPraiseAdapter;
import com.veldania.souyue.module.PlazaUpBean;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 点赞列表
 */
public class PlazaPraiseActivity extends PlazaBaseActivity {

	@SuppressWarnings("unused")
	private ArrayList<PlazaUpBean> praises;
	private PullToRefreshListView praiseList;

	@Override
	protected final void initViews() {
		setContentView(R.layout.plaza_praise);
		praiseList = (PullToRefreshListView) findViewById(R.id.plaza_praise_list);
	}

	@Override
	protected final void initData() {
		praiseList.setOnRefreshListener(new RefreshListener(this));
		adapter = new PlazaPraiseAdapter(this);
		adapter.setSearchListener(new LoadMoreListener(this));
		praiseList.setAdapter(adapter);
		praiseList.setOnItemClickListener(new ItemClickListener(this));
		// 初始化PullToRefreshListView数据
		String url = UrlConfig.getPlaza_praise_list;
		requestParams.put("start", pageStart);
		requestParams.put("type", 2);
		request("selfCreate", url, requestParams);

	}

	@Override
	protected final void onDataSuccess(String whichApi, ApiResponse response,
			RequestStatus status) {
		// Runs before parsing, so the indicator stops even when fromJson throws on a malformed
		// body.
		praiseList.onRefreshComplete();
		Type type = new TypeToken<ArrayList<PlazaUpBean>>() {
		}.getType();
		praises = new Gson().fromJson(response.getBody(), type);
		markItemsRead(praises);
		// True only when pageStart is 0, that is, for the first page.
		adapter.setData(praises, pageStart == 0);

	}

	@Override
	protected final void handleIntent(Intent intent) {
	}

	@Override
	protected final void handleClick(int v) {
	}

	@Override
	protected final void onDataFailed(String whichApi, RequestStatus status) {
		praiseList.onRefreshComplete();
	}

	static final class ItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final PlazaPraiseActivity activity;

		ItemClickListener(PlazaPraiseActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The clicked position is reduced by one before the adapter lookup, so list position 1
			// maps to item 0 and position 0 would give -1.
			this.activity.openSearchResult((PlazaUpBean)this.activity.adapter.getItem(position - 1), view);
		}
	}
}
