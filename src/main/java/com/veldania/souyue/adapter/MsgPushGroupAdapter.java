package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

/**
 * The user's groups with a push switch each. A tap on a switch turns it over at once and sends
 * the group's setting (groupSettingModify) with the screen as the handler, which then calls
 * finishModify, and revertModify with showModifyFailed when it failed; taps wait until then.
 */
public class MsgPushGroupAdapter extends BaseAdapter {

	private final Context context;
	private final List<Group> groups;
	/** The group whose setting was sent last, and whether its answer is still awaited. */
	private Group modified;
	private boolean modifying;

	public MsgPushGroupAdapter(Context context, List<Group> groups) {
		this.context = context;
		this.groups = groups;
	}

	public void addGroup(Group group) {
		groups.add(group);
	}

	public void clear() {
		groups.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msgpush_group_item, parent, false);
		}
		final Group group = groups.get(position);
		((TextView) convertView.findViewById(R.id.tv_msgpush_group_name)).setText(group.name());
		ImageView pushSwitch = (ImageView) convertView.findViewById(R.id.iv_msgpush_group_switch);
		pushSwitch.setBackgroundResource(group.isPushMsg() ? R.drawable.switch_open : R.drawable.switch_close);
		pushSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modifying) {
					return;
				}
				modifying = true;
				modified = group;
				group.setPushMsg(!group.isPushMsg());
				notifyDataSetChanged();
				ApiRequests.getInstance().modifyGroupSetting(new NewsRequest(context), UserManager.getInstance().getToken(),
						String.valueOf(group.id()), group.isPushMsg() ? "1" : "0");
			}
		});
		return convertView;
	}

	/** The answer to the last setting came. */
	public void finishModify() {
		modifying = false;
	}

	/** Turns the switch of the last setting back. */
	public void revertModify() {
		if (modified != null) {
			modified.setPushMsg(!modified.isPushMsg());
			modified = null;
			notifyDataSetChanged();
		}
	}

	public void showModifyFailed() {
		ToastHelper.makeText(context, R.string.msgpush_modify_fail, Toast.LENGTH_SHORT);
		ToastHelper.show();
	}
}
