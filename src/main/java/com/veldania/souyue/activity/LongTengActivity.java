/*
 * Shows a pull-to-refresh list of ads, fetched once at creation using the "keyword" and "srpId"
 * intent extras. The fetched ads arrive in adListSuccess, are appended to adItems, and the adapter
 * is refreshed. AdAdapter picks a picture layout or a text layout from each item's category.
 * Tapping an item with a URL opens it in WebSrcViewActivity. Failed requests leave the list
 * unchanged.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.AdListItem;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LongTengActivity extends RightSwipeActivity implements RequestCallback {
	/**
	 * Read by the adapter and changed only inside the UI-thread runnable in adListSuccess; it
	 * starts empty, so getCount is 0 until the first response.
	 */
	private List<AdListItem> adItems; // 广告列表
	private PullToRefreshListView listView;
	private AdAdapter adapter;
	private ActivityHelper adHelper;
	private NewsRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.longteng);
		// Must exist before the adapter is attached, because getCount reads it as soon as the list
		// lays out.
		adItems = new ArrayList<AdListItem>();
		listView = (PullToRefreshListView) findViewById(R.id.lv_ad);
		adapter = new AdAdapter();
		listView.setAdapter(adapter);
		// getStringExtra yields null for an absent extra, and the value is passed on unchanged.
		String keyword = this.getIntent().getStringExtra("keyword");
		String srpId = this.getIntent().getStringExtra("srpId");
		adHelper = new ActivityHelper(this);
		adRequest = new NewsRequest(this);
		// The response comes back through adListSuccess, or onRequestFailed on failure.
		adRequest.getAdList(keyword, srpId, 0);
		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		title.setText("龙韬推广");
	}

	public void adListSuccess(final AdList adList) {
		// The update and refresh are posted to the UI thread, so this callback can come from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Items are appended, not replaced, so a second response would add after the
				// existing rows; an empty response only triggers a refresh.
				if (adList.list().size() > 0) {
					adItems.addAll(adList.list());
				}
				adapter.notifyDataSetChanged();// 刷新广告列表
			}
		});
	}

	// 视图类型：1 为带图广告，2 为纯文字广告
	private final class AdAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return adItems.size();
		};

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the ad; getView reads adItems directly instead.
			return position;
		};

		@Override
		public long getItemId(int position) {
			return position;
		};

		@Override
		public int getItemViewType(int position) {
			// Out-of-range positions fall back to 1: with 3 items, position 2 gives item 2's
			// category, while position 3 gives 1.
			return adItems.size() > 0 && adItems.size() - 1 >= position ? adItems.get(position).category() : 1;
		};

		@Override
		public int getViewTypeCount() {
			// Three types allow the values 0..2; any type other than 1 uses the text layout below.
			return 3;
		};

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AdListItem adListItem = adItems.get(position);
			// A recycled view already matches this row's type, because ListView reuses views per
			// view type.
			if (convertView == null) {
				if (getItemViewType(position) == 1) {
					convertView = View.inflate(LongTengActivity.this, R.layout.list_item_ad_pic, null);
				} else {
					convertView = View.inflate(LongTengActivity.this, R.layout.list_item_ad_nopic, null);
				}
			}
			if (getItemViewType(position) == 1) {
				ImageView pic = (ImageView) convertView.findViewById(R.id.iv_image);
				TextView title = (TextView) convertView.findViewById(R.id.tv_title);
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, adListItem.image(), pic, ImageOptions.DEFAULT_OPTIONS);
				title.setText(adListItem.title());
			} else {
				TextView title = (TextView) convertView.findViewById(R.id.tv_title);
				TextView desc = (TextView) convertView.findViewById(R.id.tv_description);
				title.setText(adListItem.title());
				desc.setText(adListItem.description());
			}
			// The listener is set again on every bind, so a recycled row opens its current ad, not
			// the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on ads with a null or empty URL are ignored.
					if (TextUtils.isEmpty(adListItem.url())) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(LongTengActivity.this, WebSrcViewActivity.class);
					intent.putExtra("source_url", adListItem.url());
					startActivity(intent);
					LongTengActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			});
			return convertView;
		}
	}

	/**
	 * Failures are not shown to the user; the list keeps whatever it already holds.
	 */
	@Override
	public final void onRequestFailed(String methodName, RequestStatus errorCode) {
	}

}
