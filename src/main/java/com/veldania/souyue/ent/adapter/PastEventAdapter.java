/*
 * Adapter that renders past events into msgpush_history_item rows, showing the title, an intro
 * capped at two lines, the merchant key and the audit time. It holds the caller's list by
 * reference, so addItem and any outside change to that list alter what getCount and getView see.
 */
package com.veldania.souyue.ent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.model.PastEvent;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

/**
 * 往期活动适配类
 */
public final class PastEventAdapter extends BaseAdapter {

	private Context context;
	private List<PastEvent> pastEvents;

	public PastEventAdapter(Context context, List<PastEvent> pastEvents) {
		this.context = context;
		this.pastEvents = pastEvents;
	}

	@Override
	public int getCount() {
		return pastEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return pastEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder holder;

		if (convertView == null) {
			view = View.inflate(context, R.layout.msgpush_history_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.tv_msgpush_history_item_title);
			holder.contentView = (TextView) view
					.findViewById(R.id.tv_msgpush_history_item_content);
			holder.nickView = (TextView) view
					.findViewById(R.id.tv_msgpush_history_item_nick);
			holder.timeView = (TextView) view
					.findViewById(R.id.tv_msgpush_history_item_time);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		PastEvent event = pastEvents.get(position);
		holder.titleView.setText(event.getTitle());
		holder.contentView.setText(event.getIntro());
		// The line cap is set on every bind, so recycled rows get it too.
		holder.contentView.setMaxLines(2);
		holder.nickView.setText("商家:" + event.getEnter_key());
		// The audit time is passed on as its millisecond value in decimal text; a null audit time
		// throws here.
		holder.timeView.setText(StringUtils.formatTime("" + event.getAudit_time().getTime()));

		// The holder exposes the bound event, so code holding a row view can read that row's event
		// through its tag.
		holder.event = event;

		return view;
	}

	/**
	 * viewHolder
	 */
	public static final class ViewHolder {
		TextView titleView;
		TextView contentView;
		TextView nickView;
		TextView timeView;
		public PastEvent event;
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the list refreshes only when that is
	 * called.
	 */
	public void addItem(PastEvent item) {
		pastEvents.add(item);
	}
}
