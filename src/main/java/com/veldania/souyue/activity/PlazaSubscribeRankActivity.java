/*
 * Lets the user browse keyword (SRP) and news-source (RSS) subscription lists on two swipeable
 * screens and save RSS subscription changes. Header taps and swipes both route to showSrpTab or
 * showRssTab, which recolor the headers, move the underline, snap the ScrollLayout and start a
 * one-time load for that tab. Loads go through ApiRequests with the method names getPlazaSubSRP
 * and getPlazaSubRSS. Results arrive in the matching success methods, which fill srpData or
 * rssData and the adapters, and onRequestFailed turns failures into a retryable error view or a
 * toast. The save button compares RSS checkboxes with existing subscriptions, sends one request
 * and closes the screen.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.PlazaSubRssAdapter;
import com.veldania.souyue.adapter.PlazaSubSrpAdapter;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.PlazaSubRSS;
import com.veldania.souyue.module.PlazaSubSRP;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class PlazaSubscribeRankActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback {

	private View srpLayout, rssLayout;
	private TextView keywordText, rssText;
	private View srpLine, rssLine;
	private ListView srpList, rssList;
	private View srpLoading, rssLoading;
	/**
	 * Package-private so the nested static retry listeners can call showLoading on them.
	 */
	LoadingView srpLoadingHelper, rssLoadingHelper;
	private ScrollLayout scrollLayout;

	/**
	 * Package-private because SrpItemClickListener reads clicked items from it.
	 */
	PlazaSubSrpAdapter srpAdapter;
	private PlazaSubRssAdapter rssAdapter;
	private NewsRequest requestHelper;
	private View saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plaza_subscribe);
		srpLayout = findViewById(R.id.plaza_subscribe_SRP_layout);
		srpLayout.setOnClickListener(this);
		rssLayout = findViewById(R.id.plaza_subscribe_RSS_layout);
		rssLayout.setOnClickListener(this);

		keywordText = (TextView) findViewById(R.id.plaza_subscribe_keyword);
		rssText = (TextView) findViewById(R.id.plaza_subscribe_rss);
		srpLine = findViewById(R.id.plaza_sub_selected_line1);
		rssLine = findViewById(R.id.plaza_sub_selected_line2);

		srpList = (ListView) findViewById(R.id.plaza_sub_list_srp);
		rssList = (ListView) findViewById(R.id.plaza_sub_list_rss);
		srpLoading = findViewById(R.id.plaza_sub_srp_loading);
		rssLoading = findViewById(R.id.plaza_sub_rss_loading);
		scrollLayout = (ScrollLayout) findViewById(R.id.plaza_subscribe_flipper);
		
		saveButton = findViewById(R.id.plaza_sub_save);
		saveButton.setOnClickListener(this);


		requestHelper = new NewsRequest(this);
		srpLoadingHelper = new LoadingView(this, srpLoading, "GONE");
		srpLoadingHelper.setLoadingListener(new SrpRetryListener(this));
		rssLoadingHelper = new LoadingView(this, rssLoading, "GONE");
		rssLoadingHelper.setLoadingListener(new RssRetryListener(this));

		scrollLayout.setOnScreenChangeListener(new ScreenChangeListener(this));

		srpAdapter = new PlazaSubSrpAdapter(this);
		srpList.setAdapter(srpAdapter);
		srpList.setOnItemClickListener(new SrpItemClickListener(this));

		rssAdapter = new PlazaSubRssAdapter(this);
		rssList.setAdapter(rssAdapter);
		rssList.setOnItemClickListener(new RssItemClickListener(this));

		// Opens on the SRP tab, which also starts the first SRP load; the RSS list is not
		// requested until its tab is shown.
		showSrpTab();

	}

	protected final void loadRss() {
		// Requests only when no list has arrived and no request is marked in flight, so switching
		// tabs back and forth sends at most one request; the method name given here is what
		// onRequestFailed matches on.
		if (rssData == null && !rssLoadingHelper.isLoading) {
			ApiRequests.getInstance().getLoveSubscribe(requestHelper, "rss", "getPlazaSubRSS");
			rssLoadingHelper.isLoading = true;
		}
	}

	protected final void loadSrp() {
		if (srpData == null && !srpLoadingHelper.isLoading) {
			ApiRequests.getInstance().getLoveSubscribe(requestHelper, "srp", "getPlazaSubSRP");
			srpLoadingHelper.isLoading = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plaza_subscribe_SRP_layout:
			showSrpTab();
			break;
		case R.id.plaza_subscribe_RSS_layout:
			showRssTab();
			break;
		case R.id.plaza_sub_save:
			List<String> subscribe = new ArrayList<String>();
			List<String> cancel = new ArrayList<String>();
			// 已订阅但取消勾选的退订，未订阅但勾选的订阅
			if (rssData != null) {
				// An item counts as subscribed when its subscribeId is non-empty and not "0".
				// Example: subscribeId "12" unchecked puts "12" in cancel; subscribeId "0" checked
				// puts the item's id in subscribe; subscribeId "12" still checked adds nothing.
				for (PlazaSubRSS r : rssData) {
					boolean sub = !StringUtils.isEmpty(r.subscribeId)
							&& !"0".equals(r.subscribeId) && !r.check;
					if (sub) {
						cancel.add(r.subscribeId.trim());
						// The two conditions exclude each other, since one needs a real
						// subscribeId and the other an empty or "0" one, so each item lands in at
						// most one list.
						continue;
					}
					boolean canc = (StringUtils.isEmpty(r.subscribeId)
							|| "0".equals(r.subscribeId)) && r.check;
					if (canc) {
						subscribe.add(r.id);
					}
				}
			}

			// Sends nothing when no checkbox changed or the RSS list never loaded. finish runs in
			// every case and does not wait for the request's result.
			if (!subscribe.isEmpty() || !cancel.isEmpty()) {
				requestHelper.subscribeRss(UserManager.getInstance().getToken(), subscribe,  cancel);
			}
			finish();
			break;
		}
	}
	
	public void subscribeAddRssSuccess(SubscribeBack s, RequestStatus status) {
		ToastHelper.makeText(this, "新闻源订阅成功", Toast.LENGTH_SHORT);
		ToastHelper.show();
		PreferenceUtils.putBoolean("update", true);
	}


	/**
	 * Stay null until the matching success callback runs; loadSrp and loadRss treat null as data
	 * still needed.
	 */
	private ArrayList<PlazaSubSRP> srpData;
	private ArrayList<PlazaSubRSS> rssData;

	final void showRssTab() {
		keywordText.setTextColor(getResources()
				.getColor(R.color.plaza_sub_cata));
		rssText.setTextColor(getResources().getColor(R.color.plaza_sub_cata_h));
		// A visible SRP underline means the switch comes from the other tab, so the layout scrolls
		// to screen 1 and the underlines swap. A later call while already on RSS takes the else
		// branch and does not snap again.
		if (srpLine.getVisibility() == View.VISIBLE) {
			scrollLayout.snapToScreen(1);
			rssLine.setVisibility(View.VISIBLE);
			srpLine.setVisibility(View.INVISIBLE);
		} else {
			rssLine.setVisibility(View.VISIBLE);
		}
		loadRss();
		// Shown only on the RSS tab because saving looks only at the RSS checkboxes.
		saveButton.setVisibility(View.VISIBLE);
	}

	final void showSrpTab() {
		keywordText.setTextColor(getResources().getColor(
				R.color.plaza_sub_cata_h));
		rssText.setTextColor(getResources().getColor(R.color.plaza_sub_cata));
		if (rssLine.getVisibility() == View.VISIBLE) {
			scrollLayout.snapToScreen(0);
			srpLine.setVisibility(View.VISIBLE);
			rssLine.setVisibility(View.INVISIBLE);
		} else {
			srpLine.setVisibility(View.VISIBLE);
		}
		loadSrp();
		saveButton.setVisibility(View.INVISIBLE);
	}

	public void getPlazaSubSRPSuccess(List<PlazaSubSRP> list, RequestStatus r) {
		srpLoadingHelper.hideLoading();
		// The cast requires the callback to pass an ArrayList; any other List implementation
		// throws ClassCastException here.
		srpData = (ArrayList<PlazaSubSRP>) list;
		srpAdapter.setData(list, true);
	}

	public void getPlazaSubRSSSuccess(List<PlazaSubRSS> rs, RequestStatus r) {
		rssLoadingHelper.hideLoading();
		rssData = (ArrayList<PlazaSubRSS>) rs;
		rssAdapter.setData(rs, true);
	}

	@Override
	public final void onRequestFailed(String methodName, RequestStatus reqstatus) {
		// Matches the method names given to getLoveSubscribe in loadSrp and loadRss; any other
		// name is ignored.
		if ("getPlazaSubSRP".equals(methodName)) {
			srpLoadingHelper.showNetError();
		} else if ("getPlazaSubRSS".equals(methodName)) {
			rssLoadingHelper.showNetError();
		} else if ("subscribeAddRss".equals(methodName)) {
			ToastHelper.makeText(this, "新闻源订阅失败", Toast.LENGTH_SHORT);
			ToastHelper.show();
		}
	}

	static final class ScreenChangeListener
		implements ScrollLayout.OnScreenChangeListener
	{
		final PlazaSubscribeRankActivity activity;

		ScreenChangeListener(PlazaSubscribeRankActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onScreenChange(int currentIndex)
		{
			// Screen 0 is the SRP list and screen 1 the RSS list, the same indices the tab methods
			// snap to.
			if (currentIndex == 0) {
				this.activity.showSrpTab();
			} else if (currentIndex == 1) {
				this.activity.showRssTab();
			}
		}
	}

	static final class RssItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final PlazaSubscribeRankActivity activity;

		RssItemClickListener(PlazaSubscribeRankActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
		}
	}

	static final class SrpItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final PlazaSubscribeRankActivity activity;

		SrpItemClickListener(PlazaSubscribeRankActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent = new Intent(this.activity.getApplicationContext(), SRPActivity.class);
			// Uses the click position unchanged as the adapter index, then passes the item's title
			// and srpid to SRPActivity.
			PlazaSubSRP item = (PlazaSubSRP)this.activity.srpAdapter.getItem(position);
			intent.putExtra("keyword", item.title);
			intent.putExtra("srpId", item.srpid);
			this.activity.startActivity(intent);
		}
	}

	static final class SrpRetryListener
		implements LoadingView.LoadingListener
	{
		final PlazaSubscribeRankActivity activity;

		SrpRetryListener(PlazaSubscribeRankActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onRetry()
		{
			// loadSrp sends nothing if srpData is set or a load is still marked in progress, yet
			// showLoading always runs.
			this.activity.loadSrp();
			this.activity.srpLoadingHelper.showLoading();
		}
	}

	static final class RssRetryListener
		implements LoadingView.LoadingListener
	{
		final PlazaSubscribeRankActivity activity;

		RssRetryListener(PlazaSubscribeRankActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onRetry()
		{
			this.activity.loadRss();
			this.activity.rssLoadingHelper.showLoading();
		}
	}
}
