/*
 * Feeds an ExpandableListView with coupon-use records held as a list of groups. Each group heading
 * is built from its record count, and each child row from one CouponRecord. The counts tolerate a
 * null outer list and null groups, but the getters and getChildView index straight into the lists.
 * Ids are positions, hasStableIds is false and no child is selectable.
 */
package com.veldania.souyue.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.model.CouponRecord;
import com.veldania.souyue.ent.util.AmountFormatter;
import com.veldania.souyue.ent.util.CardDateFormatter;

import java.util.List;

/**
 * The uses of a cash coupon in groups: each group a heading with its number of records, each
 * record a row with the time, the place, the amount paid and the balance left.
 */
public class CouponRecordAdapter extends BaseExpandableListAdapter {

	private final List<List<CouponRecord>> groups;
	private final Context context;

	public CouponRecordAdapter(List<List<CouponRecord>> groups, Context context) {
		this.groups = groups;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		// A null outer list shows no groups.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group counts as zero records, so its heading reads zero and it expands to
		// nothing.
		List<CouponRecord> records = groups.get(groupPosition);
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are plain positions, matching hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ent_coupon_record_group,
					parent, false);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.record_group_title);
		// The heading takes its number from getChildrenCount, so a group of 4 records reads 4 and
		// a null group reads 0.
		titleView.setText(context.getString(R.string.ent_coupon_record_title,
				getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ent_coupon_record_item,
					parent, false);
		}
		// Fields are looked up by id on every call, with no view holder. The amount gets a leading
		// minus, and both the amount and the balance go through AmountFormatter.formatPrice.
		CouponRecord record = groups.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.record_item_time)).setText(
				CardDateFormatter.format(record.getCreate_time()));
		((TextView) convertView.findViewById(R.id.record_item_place)).setText(
				record.getMall_name());
		((TextView) convertView.findViewById(R.id.record_item_amount)).setText("-"
				+ AmountFormatter.formatPrice(record.getAmount()));
		((TextView) convertView.findViewById(R.id.record_item_balance)).setText(
				context.getString(R.string.ent_coupon_record_balance,
						AmountFormatter.formatPrice(record.getBalance())));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Record rows cannot be selected, so the list reports no child clicks for them.
		return false;
	}
}
