/*
 * Shows the plaza home's sections as plain rows, each a plaza_text_item TextView carrying the
 * section's title.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.PlazaHome;

import java.util.ArrayList;

/**
 * The sections of the plaza home page, one row with its title each.
 */
public class PlazaHomeAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<PlazaHome.HomeBodyItem> items;

	public PlazaHomeAdapter(Context context, ArrayList<PlazaHome.HomeBodyItem> items) {
		this.context = context;
		// The list is kept, not copied, so changes the caller makes to it show on the next redraw;
		// a null list gives an empty adapter.
		this.items = items == null ? new ArrayList<PlazaHome.HomeBodyItem>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of plaza_text_item is cast to TextView, for new and reused views alike.
			convertView = LayoutInflater.from(context).inflate(R.layout.plaza_text_item, parent, false);
		}
		((TextView) convertView).setText(items.get(position).title);
		return convertView;
	}
}
