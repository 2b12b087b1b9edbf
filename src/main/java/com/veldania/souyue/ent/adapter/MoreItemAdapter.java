/*
 * Fills a grid with one cell per MoreItem, taking the icon, text, background and click listener
 * all from the item, so what a tap does is decided by whoever builds the items. Item ids are
 * simply positions.
 */
package com.veldania.souyue.ent.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.model.MoreItem;

import java.util.List;

/**
 * The cells of a "more" grid page: each item's icon and text on its background; tapping a cell
 * calls the item's click listener.
 */
public class MoreItemAdapter extends BaseAdapter {

	private final FragmentActivity activity;
	private final List<MoreItem> items;

	public MoreItemAdapter(FragmentActivity activity, List<MoreItem> items) {
		this.activity = activity;
		this.items = items;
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
		// There is no holder here, so each call looks up the icon and text views again; a recycled
		// cell just has them overwritten.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ent_more_item, parent,
					false);
		}
		MoreItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.more_item_icon)).setImageResource(item.getResId());
		((TextView) convertView.findViewById(R.id.more_item_text)).setText(item.getText());
		// The background and listener are reset on every call, since a recycled cell keeps those
		// of the item it showed before.
		convertView.setBackgroundResource(item.getBgResId());
		convertView.setOnClickListener(item.getClickListener());
		return convertView;
	}
}
