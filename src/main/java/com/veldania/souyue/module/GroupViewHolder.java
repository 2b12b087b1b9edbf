package com.veldania.souyue.module;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ui.AnimatedButton;

/**
 * The views of one row of the subscription group lists. TouchInterceptorListView drags a row by
 * its dragHandle and picks the adapter by listType: 0 a DragSortAdapter, 1 the group list of
 * SettingSubListActivity, 2 the subscriptions of SettingGroupActivity.
 */
public class GroupViewHolder {

	public int listType;
	public View dragHandle;

	// a row of SettingGroupActivity
	public TextView nameView;
	public ImageButton editButton;
	public ImageButton dragButton;

	// a row of SettingSubListActivity (setting_sub_list_item)
	public SubscribeGroup group;
	public TextView title;
	public View indicator;
	public CheckBox deleteToggle;
	public AnimatedButton deleteButton;

	public GroupViewHolder() {
	}

	/** The holder of a setting_sub_list_item row, a row of the group list (list type 1). */
	public GroupViewHolder(View row) {
		listType = 1;
		title = (TextView) row.findViewById(R.id.tv_sub_group_title);
		dragHandle = row.findViewById(R.id.iv_sublist_drag);
		indicator = row.findViewById(R.id.iv_sublist_indicator);
		deleteToggle = (CheckBox) row.findViewById(R.id.cb_sublist_delete);
		deleteButton = (AnimatedButton) row.findViewById(R.id.bt_sublist_delete);
	}
}
