/*
 * Mirrors a keyword page's NavigationBar list as tabs, each a feeds_tab_item TextView that shows
 * the bar's title.
 */
package com.veldania.souyue.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a keyword page, one per NavigationBar, labelled with its title.
 */
public class NavigationAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<NavigationBar> navs = new ArrayList<NavigationBar>();

	public NavigationAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Copies the given list rather than keeping it, so later changes to the caller's list do not
	 * show; a null list leaves no tabs. Both setNavs and clear redraw.
	 */
	public void setNavs(List<NavigationBar> navs) {
		this.navs.clear();
		if (navs != null) {
			this.navs.addAll(navs);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		navs.clear();
		notifyDataSetChanged();
	}

	public NavigationBar getNav(int position) {
		return navs.get(position);
	}

	@Override
	public int getCount() {
		return navs.size();
	}

	@Override
	public Object getItem(int position) {
		return navs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of feeds_tab_item must be a TextView, since a reused view is cast straight to
		// it.
		TextView tab = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.feeds_tab_item, parent, false));
		tab.setText(navs.get(position).title());
		return tab;
	}
}
