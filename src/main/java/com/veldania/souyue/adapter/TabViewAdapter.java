/*
 * Backs a list-style view with one TextView per GroupKeywordItem, each showing that item's title;
 * setData swaps the whole list and asks the view to redraw.
 */
package com.veldania.souyue.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.GroupKeywordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of an RSS group, one per source, labelled with its title.
 */
public class TabViewAdapter extends BaseAdapter {

	private final Activity activity;
	private List<GroupKeywordItem> data = new ArrayList<GroupKeywordItem>();

	public TabViewAdapter(boolean inner, Activity activity) {
		this.activity = activity;
	}

	public void setData(List<GroupKeywordItem> data) {
		// The list must not be null, since getCount and getView read it without a check.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a new one is inflated from feeds_tab_item, whose root
		// must be a TextView for the cast to hold.
		TextView tab = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.feeds_tab_item, parent, false));
		tab.setText(data.get(position).title());
		return tab;
	}
}
