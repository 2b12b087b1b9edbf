/*
 * Adapts a list of ad items to rows of the search result layout, putting each item's title and
 * description in its row. setDatas swaps in a new list but does not notify the list view itself.
 */
package com.veldania.souyue.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.AdListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended companies of a keyword page: title and description of each.
 */
public class AdListAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * Starts empty, so getCount is 0 before setDatas is called. setDatas stores the given list
	 * itself, so the list it receives must be non-null.
	 */
	private List<AdListItem> datas = new ArrayList<AdListItem>();

	public AdListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setDatas(List<AdListItem> datas) {
		this.datas = datas;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its two texts are overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_result_item, parent, false);
		}
		AdListItem item = datas.get(position);
		((TextView) convertView.findViewById(R.id.result_item_title)).setText(item.title());
		((TextView) convertView.findViewById(R.id.result_item_summary)).setText(item.description());
		return convertView;
	}
}
