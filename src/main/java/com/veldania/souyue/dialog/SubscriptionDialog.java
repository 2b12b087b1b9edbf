package com.veldania.souyue.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group to move subscriptions to: one of the user's groups, or a new one made here by
 * name. The choice goes out as the broadcast "com.veldania.souyue.dialog" with the group's id
 * ("currentId"), which the group screens act on; a new group is also the result (RESULT_OK with
 * "group_name" and "id").
 */
public class SubscriptionDialog extends Activity {

	private ArrayAdapter<String> adapter;
	private final List<Group> groups = new ArrayList<Group>();
	private EditText nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_dialog);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lv_subscription_groups);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(groups.get(position).id());
				finish();
			}
		});
		nameView = (EditText) findViewById(R.id.et_new_group);
		findViewById(R.id.bt_new_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameView.getText().toString().trim();
				if (!TextUtils.isEmpty(name)) {
					ApiRequests.getInstance().addGroup(new NewsRequest(SubscriptionDialog.this),
							UserManager.getInstance().getToken(), name);
				}
			}
		});
		ApiRequests.getInstance().getGroupList(new NewsRequest(this), UserManager.getInstance().getToken(), "");
	}

	public void groupListSuccess(List<Group> list) {
		groups.clear();
		groups.addAll(list);
		adapter.clear();
		for (Group group : list) {
			adapter.add(group.name());
		}
	}

	public void groupAddSuccess(Long id) {
		Intent data = new Intent();
		data.putExtra("group_name", nameView.getText().toString().trim());
		data.putExtra("id", id.longValue());
		setResult(RESULT_OK, data);
		choose(id);
		finish();
	}

	private void choose(long groupId) {
		Intent intent = new Intent("com.veldania.souyue.dialog");
		intent.putExtra("currentId", groupId);
		sendBroadcast(intent);
	}
}
