/*
 * Adapter that renders shop categories into a row layout chosen by the caller. For each row it
 * sets the name, an optional left icon from IconMapper and a colour that marks the category as
 * shown or hidden. The show flag decides both the icon variant and whether the row is clickable.
 */
package com.veldania.souyue.ent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.util.IconMapper;
import com.veldania.souyue.ent.model.ShopCategory;
import com.veldania.souyue.ent.model.SquareIcons;

import java.util.ArrayList;
import java.util.List;

public final class ShopCategoryAdapter extends BaseAdapter
{
	private Activity context;

	/**
	 * Replaced by the constructor argument, which is held by reference.
	 */
	private List<ShopCategory> shopCategories = new ArrayList<ShopCategory>();

	private int itemLayoutId;

	private boolean showIcon = true;

	public ShopCategoryAdapter(Activity context, List<ShopCategory> shopCategoryList,
			int itemLayoutId)
	{
		this(context, shopCategoryList, itemLayoutId, true);
	}

	public ShopCategoryAdapter(Activity context, List<ShopCategory> shopCategoryList,
			int itemLayoutId, boolean showIcon)
	{
		this.context = context;
		this.shopCategories = shopCategoryList;
		this.itemLayoutId = itemLayoutId;
		this.showIcon = showIcon;
	}

	@Override
	public int getCount()
	{
		return shopCategories.size();
	}

	@Override
	public Object getItem(int position)
	{
		return shopCategories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the categories' hash codes, which hasStableIds declares stable across data
		// changes.
		return shopCategories.get(position).hashCode();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(context, itemLayoutId, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.cate_item_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCategory item = (ShopCategory) getItem(position);
		holder.nameView.setText(item.getName());
		SquareIcons squareIcons =
				IconMapper.getSquareIcons((int) item.getId());
		// Icons appear only when showIcon is set, IconMapper knows the category id and the row
		// uses ent_shop_categray_item_1. For example, an item with show 1 gets the square icon,
		// and any other show value gets the disabled one.
		if (showIcon && squareIcons != null
				&& itemLayoutId == R.layout.ent_shop_categray_item_1)
		{
			if (item.getShow() == 1)
			{
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
						squareIcons.getSquareCateId(), 0, 0, 0);
			}
			else
			{
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
						squareIcons.getDisableCateId(), 0, 0, 0);
			}
		}
		else
		{
			// The drawable must be cleared because a recycled row may still carry an icon from an
			// earlier category.
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// A hidden category (show 0) makes its row clickable, so the row consumes taps itself and
		// the list's item-click listener does not receive them. Any other value restores the
		// normal colour and leaves clicks to the list.
		if (item.getShow() == 0)
		{
			holder.nameView
					.setTextColor(context.getResources().getColor(R.color.ent_shop_cate_txt_disable));
			convertView.setClickable(true);
		}
		else
		{
			holder.nameView.setTextColor(context.getResources().getColor(R.color.ent_shop_cate_txt));
			convertView.setClickable(false);
		}

		return convertView;
	}

	private final class ViewHolder
	{
		public TextView nameView;
	}
}
