/*
 * Holds the grid's cells in one list that backs the count, item and position lookups. A move is a
 * removeDynamic followed by insertDynamic at the new position, and the position a cell lands on is
 * its index in this list.
 */
package com.veldania.souyue.adapter;

import android.widget.BaseAdapter;

import com.veldania.souyue.module.AGridDynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a DynamicGridEdit grid; the grid moves a dragged cell with removeDynamic and
 * insertDynamic.
 */
public abstract class DynamicGridAdapter extends BaseAdapter {

	protected final List<AGridDynamic> dynamics = new ArrayList<AGridDynamic>();

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return getDynamic(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public AGridDynamic getDynamic(int position) {
		return dynamics.get(position);
	}

	/**
	 * Neither removing nor inserting notifies observers, so the caller redraws after a move.
	 */
	public AGridDynamic removeDynamic(int position) {
		return dynamics.remove(position);
	}

	public void insertDynamic(int position, AGridDynamic dynamic) {
		dynamics.add(position, dynamic);
	}
}
