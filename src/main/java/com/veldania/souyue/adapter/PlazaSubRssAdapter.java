package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.PlazaSubRSS;

import java.util.ArrayList;
import java.util.List;

/**
 * The news sources of the plaza's subscription ranking: each row's box shows and sets the
 * source's check flag, which the save button reads.
 */
public class PlazaSubRssAdapter extends BaseAdapter {

	private final Context context;
	private final List<PlazaSubRSS> items = new ArrayList<PlazaSubRSS>();

	public PlazaSubRssAdapter(Context context) {
		this.context = context;
	}

	/** The first page replaces the rows, a later one is added after them. */
	public void setData(List<PlazaSubRSS> list, boolean first) {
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
		CheckBox box = (CheckBox) convertView;
		if (box == null) {
			box = (CheckBox) LayoutInflater.from(context).inflate(R.layout.plaza_sub_rss_item, parent, false);
		}
		final PlazaSubRSS item = items.get(position);
		box.setOnCheckedChangeListener(null);
		box.setText(item.title);
		box.setChecked(item.check);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				item.check = checked;
			}
		});
		return box;
	}
}
