package com.veldania.souyue.im.message;

import android.util.SparseArray;
import android.view.View;

import com.veldania.fightvison.R;

/**
 * Finds a row's child views once and keeps them on the row.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static View get(View view, int id) {
		SparseArray<View> views = (SparseArray<View>) view.getTag(R.id.im_view_holder);
		if (views == null) {
			views = new SparseArray<View>();
			view.setTag(R.id.im_view_holder, views);
		}
		View child = views.get(id);
		if (child == null) {
			child = view.findViewById(id);
			views.put(id, child);
		}
		return child;
	}
}
