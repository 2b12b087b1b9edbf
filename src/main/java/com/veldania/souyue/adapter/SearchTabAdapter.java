/*
 * Shows the labels of R.array.search_type as tabs, read once when the adapter is built, and marks
 * the tab at selectedPosition as selected.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * The search types as tabs (the labels of R.array.search_type), the selected one marked.
 */
public class SearchTabAdapter extends BaseAdapter {

	private final Context context;
	private final String[] labels;
	private int selectedPosition;

	public SearchTabAdapter(Context context) {
		this.context = context;
		this.labels = context.getResources().getStringArray(R.array.search_type);
	}

	/**
	 * Does not redraw; the new selection shows on the next getView, so the caller notifies or
	 * rebinds.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tab = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.feeds_tab_item, parent, false));
		tab.setText(labels[position]);
		// Each bind sets the selected state, so a reused view never keeps the mark of the tab it
		// showed before; a position out of range marks none.
		tab.setSelected(position == selectedPosition);
		return tab;
	}
}
