/*
 * Lists goods categories in a ListView with one inflated row per Category, showing its name and a
 * forward arrow. The arrow is hidden for a category marked as last. Row views are reused when they
 * are passed back in, so both the name and the arrow's visibility are set on every call.
 */
package com.veldania.souyue.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.model.Category;

import java.util.List;

/**
 * The mall's goods categories, one row each: the name, and an arrow for a category that has
 * sub-categories.
 */
public class CategoryAdapter extends BaseAdapter {

	private final Context context;
	private final List<Category> categories;

	public CategoryAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so an adapter built before the categories arrive shows
		// nothing instead of failing.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the categories' cate_id values, so a list's item-click id argument is the
		// category id itself.
		return categories.get(position).getCate_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ent_category_item, parent,
					false);
		}
		Category category = categories.get(position);
		((TextView) convertView.findViewById(R.id.cate_item_name)).setText(category.getCate_name());
		// Visibility is set in both directions because a reused row may still carry the arrow
		// state of another category.
		convertView.findViewById(R.id.cate_item_arrow).setVisibility(
				category.isIs_last() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
