/*
 * Keeps one ordered list of result rows that the screen replaces, prepends to or appends to, and
 * binds each row to homepage_list_item. Rows of layout type 4 are skipped when the paging keys are
 * read, so the first and last real rows give the id or date that a refresh or the next page starts
 * from, and "0" stands for a list with no real rows. Replacing or prepending stamps refreshTime;
 * appending does not. Taps on a row's source or its uninterest view go to listeners the screen
 * sets, and do nothing while none is set.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.SearchResultItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a home ball's list: title, source (tappable) and "not interested". A row of layout
 * type 4 is the refresh marker. The list pages by item id; an interest list (list type 2) by date.
 */
public class HomeListAdapter extends BaseAdapter {

	public interface OnSourceClickListener {
		void onClick(SearchResultItem item);
	}

	public interface OnUninterestClickListener {
		void onUninterestClick(View view, int position, SearchResultItem item);
	}

	private final Context context;
	private final List<SearchResultItem> items = new ArrayList<SearchResultItem>();
	/**
	 * Picks the field that fills the source line: 2 shows interestName, any other value shows
	 * source.
	 */
	private int listType;
	private String refreshTime;
	private OnSourceClickListener onSourceClickListener;
	private OnUninterestClickListener onUninterestClickListener;

	public HomeListAdapter(Context context) {
		this.context = context;
	}

	/** 0 headline and recommend, 1 other lists, 2 interest posts. */
	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setOnSourceClickListener(OnSourceClickListener listener) {
		this.onSourceClickListener = listener;
	}

	public void setOnUninterestClickListener(OnUninterestClickListener listener) {
		this.onUninterestClickListener = listener;
	}

	/** The newest row's id: a refresh asks for what came after it. */
	public String getIndexId() {
		SearchResultItem first = firstItem();
		return first == null ? "0" : first.id();
	}

	/**
	 * Like getIndexId, but keyed on the first real row's date, for interest lists.
	 */
	public String getInterestIndexId() {
		SearchResultItem first = firstItem();
		return first == null ? "0" : first.date();
	}

	/** The oldest row's id: the next page starts after it. */
	public String getLastId() {
		SearchResultItem last = lastItem();
		return last == null ? "0" : last.id();
	}

	public String getInterestLastId() {
		SearchResultItem last = lastItem();
		return last == null ? "0" : last.date();
	}

	/** When the rows were last replaced or refreshed, in milliseconds; null before that. */
	public String getRefreshTime() {
		return refreshTime;
	}

	/**
	 * None of the mutators call notifyDataSetChanged, so the caller redraws after changing rows.
	 */
	public void setItems(List<SearchResultItem> newItems) {
		items.clear();
		items.addAll(newItems);
		refreshTime = String.valueOf(System.currentTimeMillis());
	}

	public void appendItems(List<SearchResultItem> newItems) {
		items.addAll(newItems);
	}

	public void prependItems(List<SearchResultItem> newItems) {
		items.addAll(0, newItems);
		refreshTime = String.valueOf(System.currentTimeMillis());
	}

	public void removeItem(SearchResultItem item) {
		items.remove(item);
	}

	/**
	 * Removes every row whose date equals time; a null time removes nothing, though the iterator
	 * still walks each row.
	 */
	public void removeItemByTime(String time) {
		for (Iterator<SearchResultItem> it = items.iterator(); it.hasNext();) {
			if (time != null && time.equals(it.next().date())) {
				it.remove();
			}
		}
	}

	/**
	 * Removes every refresh marker, not only the first one found.
	 */
	public void removeRefreshMarker() {
		for (Iterator<SearchResultItem> it = items.iterator(); it.hasNext();) {
			if (it.next().newsLayoutType() == 4) {
				it.remove();
			}
		}
	}

	/**
	 * Example: rows [marker, A, B] give A here and B from lastItem; rows [marker] alone give null,
	 * so the paging keys read "0".
	 */
	private SearchResultItem firstItem() {
		for (SearchResultItem item : items) {
			if (item.newsLayoutType() != 4) {
				return item;
			}
		}
		return null;
	}

	private SearchResultItem lastItem() {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).newsLayoutType() != 4) {
				return items.get(i);
			}
		}
		return null;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are reused, so every field below is set on each bind, including both click
		// listeners, which are replaced to capture this row's item and position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.homepage_list_item, parent, false);
		}
		final SearchResultItem item = items.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.home_item_title);
		boolean marker = item.newsLayoutType() == 4;
		title.setText(marker ? context.getString(R.string.homepage_refresh_marker) : item.title());
		// A marker row is always drawn in the read colour, whatever its read flag says.
		title.setTextColor(context.getResources().getColor(item.hasRead() || marker ? R.color.feeds_read_text : R.color.page_text));
		// A marker row hides the bottom line that holds the source and the uninterest view.
		convertView.findViewById(R.id.home_item_bottom).setVisibility(marker ? View.GONE : View.VISIBLE);
		TextView source = (TextView) convertView.findViewById(R.id.home_item_source);
		source.setText(listType == 2 ? item.interestName() : item.source());
		source.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSourceClickListener != null) {
					onSourceClickListener.onClick(item);
				}
			}
		});
		convertView.findViewById(R.id.home_item_uninterest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onUninterestClickListener != null) {
					onUninterestClickListener.onUninterestClick(v, position, item);
				}
			}
		});
		return convertView;
	}
}
