/*
 * List adapter for consumption records. It starts empty, grows as pages are appended through
 * addRecords, and renders each record into an ent_my_consume_item row whose views are cached in a
 * ViewHolder on the row's tag.
 */
package com.veldania.souyue.ent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.util.AmountFormatter;
import com.veldania.souyue.ent.util.CardDateFormatter;
import com.veldania.souyue.ent.model.MyConsumeRecordM;

import java.util.ArrayList;
import java.util.List;

public final class ConsumeRecordAdapter extends BaseAdapter
{

	private Activity activity;

	List<MyConsumeRecordM> records;

	public ConsumeRecordAdapter(Activity context)
	{
		activity = context;
		records = new ArrayList<MyConsumeRecordM>();
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate pages in order and keep
	 * duplicates; the list view is told to refresh even when the batch is empty.
	 */
	public void addRecords(List<MyConsumeRecordM> dataListpart)
	{

		records.addAll(dataListpart);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Returns 0 when the list field is null, although the constructor always sets it.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position)
	{
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.ent_my_consume_item, null);
			holder = new ViewHolder();
			holder.payModeView = (TextView) convertView.findViewById(R.id.ent_paymode);
			holder.payTimeView = (TextView) convertView.findViewById(R.id.ent_paytime);
			holder.payResultView = (TextView) convertView.findViewById(R.id.ent_payresult);
			holder.payMoneyView = (TextView) convertView.findViewById(R.id.ent_paymoney);
			holder.payPlaceView = (TextView) convertView.findViewById(R.id.ent_payplace);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Pay type 2 is labelled as souyue payment; every other value, including 0 or unknown
		// codes, falls back to the cash label.
		if (records.get(position).getPay_type() == 2)
		{
			holder.payModeView.setText(activity.getString(R.string.ent_souyue_pay));
		}
		else
		{
			holder.payModeView.setText(activity.getString(R.string.ent_cash_pay));
		}
		holder.payTimeView.setText(CardDateFormatter.format(records.get(position).getCreate_time()));
		// The result text is the same ent_payresult_0 string for every record, whatever its data.
		holder.payResultView.setText(activity.getString(R.string.ent_payresult_0));
		holder.payMoneyView.setText(AmountFormatter.format(records.get(position).getAmount()));
		// The place is the ent_payplace prefix followed directly by the mall name, with no
		// separator added.
		holder.payPlaceView.setText(activity.getString(
				R.string.ent_payplace) + records.get(position).getMall_name());

		return convertView;
	}

	private final class ViewHolder
	{
		public TextView payModeView;
		public TextView payTimeView;
		public TextView payResultView;
		public TextView payMoneyView;
		public TextView payPlaceView;
	}
}
