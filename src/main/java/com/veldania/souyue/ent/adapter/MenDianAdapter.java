/*
 * Feeds a list view with one row per store from the given list, reusing recycled rows through a
 * ViewHolder kept in each row's tag. getView fills in the name, address and phone, then sets a
 * click listener that starts MenDianActivity with the store's mendian_id as the "mendian_id"
 * extra. getItemId returns that same id, so row ids follow the stores rather than their positions.
 * The adapter keeps the list it was given rather than a copy.
 */
package com.veldania.souyue.ent.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.activity.MenDianActivity;
import com.veldania.souyue.ent.model.MenDian;

import java.util.List;

/**
 * The mall's stores, one row each: name, address and phone. Tapping a store opens its page.
 */
public class MenDianAdapter extends BaseAdapter {

	private final FragmentActivity activity;
	private final List<MenDian> menDians;

	public MenDianAdapter(FragmentActivity activity, List<MenDian> menDians) {
		this.activity = activity;
		this.menDians = menDians;
	}

	@Override
	public int getCount() {
		return menDians.size();
	}

	@Override
	public Object getItem(int position) {
		return menDians.get(position);
	}

	@Override
	public long getItemId(int position) {
		return menDians.get(position).getMendian_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row: inflate one without attaching it (the list view adds it), look up its
		// three text views once and keep them in the tag so reuse skips findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ent_mendian_item, parent,
					false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.mendian_item_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.mendian_item_address);
			holder.phoneView = (TextView) convertView.findViewById(R.id.mendian_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MenDian menDian = menDians.get(position);
		holder.nameView.setText(menDian.getName());
		holder.addressView.setText(menDian.getAddress());
		holder.phoneView.setText(menDian.getPhone());
		// Set on every call, because a recycled row still holds the listener of the store it
		// showed before and would open the wrong page.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MenDianActivity.class);
				intent.putExtra("mendian_id", menDian.getMendian_id());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's views between reuses.
	 */
	private static final class ViewHolder {
		TextView nameView;
		TextView addressView;
		TextView phoneView;
	}
}
