package com.veldania.souyue.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SearchListener;
import com.veldania.souyue.ui.pulltorefresh.CFootView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a plaza list: a title, greyed once read, and a second line; the row's tag is its
 * ViewHolder. While the list has more, its last row is a footer that asks the SearchListener for
 * the page after the rows shown; after a failed load a tap on the footer asks again.
 */
public abstract class PlazaAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView title;
		public TextView text;
	}

	public boolean loadFailed;
	public boolean loading;
	public boolean hasMore;

	protected final Activity activity;
	protected final List<Object> items = new ArrayList<Object>();
	private SearchListener searchListener;

	public PlazaAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setSearchListener(SearchListener listener) {
		this.searchListener = listener;
	}

	/** The first page replaces the rows, a later one is added after them. */
	public void setData(List<?> list, boolean first) {
		if (first) {
			items.clear();
		}
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	private boolean hasFooter() {
		return !items.isEmpty() && hasMore;
	}

	@Override
	public int getCount() {
		return items.size() + (hasFooter() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < items.size() ? 0 : 1;
	}

	/** The footer is no item: a click on it does not reach the list's listener. */
	@Override
	public boolean isEnabled(int position) {
		return position < items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= items.size()) {
			return footer(convertView, parent);
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.plaza_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.plaza_item_title);
			holder.text = (TextView) convertView.findViewById(R.id.plaza_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		boolean read = bind(holder, items.get(position));
		holder.title.setTextColor(read ? 0xff8d8d8d : activity.getResources().getColor(R.color.page_text));
		return convertView;
	}

	/** Fills the row with the item; answers whether the item was read. */
	protected abstract boolean bind(ViewHolder holder, Object item);

	private View footer(View convertView, ViewGroup parent) {
		CFootView foot = (CFootView) convertView;
		if (foot == null) {
			foot = (CFootView) LayoutInflater.from(activity).inflate(R.layout.list_refresh_footer, parent, false);
			foot.init();
			foot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadFailed) {
						loadFailed = false;
						loadMore();
						notifyDataSetChanged();
					}
				}
			});
		}
		if (loadFailed) {
			foot.showError();
		} else {
			foot.showLoading();
			loadMore();
		}
		return foot;
	}

	private void loadMore() {
		if (hasMore && !loading && searchListener != null) {
			loading = true;
			searchListener.loadMoreItems(items.size(), null);
		}
	}
}
