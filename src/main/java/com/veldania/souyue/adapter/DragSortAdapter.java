package com.veldania.souyue.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose rows TouchInterceptorListView lets the user drag into a new order: the list
 * sets dragging while a row is held and calls moveItem as it passes other rows.
 */
public abstract class DragSortAdapter<T> extends BaseAdapter {

	/** True while a row is being dragged. */
	public boolean dragging;

	protected final List<T> items = new ArrayList<T>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Moves the row at from to to (to counted after the removal) and redraws. */
	public void moveItem(int from, int to) {
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}
}
