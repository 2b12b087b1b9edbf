package com.veldania.souyue.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SearchListener;
import com.veldania.souyue.module.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a result list: each row shows a title and a summary, greyed once read; the row's
 * tag is its ViewHolder. The list pages: getDate is where the next page starts.
 */
public class SearchResultBaseAdapter extends BaseAdapter {

	public static class ViewHolder {
		public SearchResultItem item;
		public TextView titleView;
		public TextView summaryView;
	}

	protected final Activity activity;
	private final List<SearchResultItem> datas = new ArrayList<SearchResultItem>();
	protected boolean showImage = true;
	private boolean hasMore;
	private String updateTime;
	protected SearchListener loadMoreListener;

	public SearchResultBaseAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	public void setLoadMoreListener(SearchListener listener) {
		this.loadMoreListener = listener;
	}

	public boolean hasMoreItems() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/** The start of the next page: the server counts a list's pages by the rows already shown. */
	public Long getDate() {
		return Long.valueOf(datas.size());
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setDatas(List<SearchResultItem> items) {
		datas.clear();
		addMoreDatas(items);
	}

	public void addMoreDatas(List<SearchResultItem> items) {
		if (items != null) {
			datas.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void clearDatas() {
		datas.clear();
	}

	public int getDataCount() {
		return datas.size();
	}

	public List<SearchResultItem> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The row's title; a subclass shows another field where its items keep it there. */
	protected String titleOf(SearchResultItem item) {
		return item.title();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_result_item, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.result_item_title);
			holder.summaryView = (TextView) convertView.findViewById(R.id.result_item_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchResultItem item = datas.get(position);
		holder.item = item;
		holder.titleView.setText(titleOf(item));
		holder.summaryView.setText(item.description());
		int color = activity.getResources().getColor(item.hasRead() ? R.color.feeds_read_text : R.color.page_text);
		holder.titleView.setTextColor(color);
		return convertView;
	}
}
