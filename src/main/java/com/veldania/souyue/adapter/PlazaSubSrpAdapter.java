package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.PlazaSubSRP;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyword pages of the plaza's subscription ranking, one row with its title each.
 */
public class PlazaSubSrpAdapter extends BaseAdapter {

	private final Context context;
	private final List<PlazaSubSRP> items = new ArrayList<PlazaSubSRP>();

	public PlazaSubSrpAdapter(Context context) {
		this.context = context;
	}

	/** The first page replaces the rows, a later one is added after them. */
	public void setData(List<PlazaSubSRP> list, boolean first) {
		if (first) {
			items.clear();
		}
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.plaza_text_item, parent, false);
		}
		((TextView) convertView).setText(items.get(position).title);
		return convertView;
	}
}
