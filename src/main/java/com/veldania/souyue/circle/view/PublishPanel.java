package com.veldania.souyue.circle.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SendBlogActivity;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.veldania.souyue.module.SelfCreateItem;

/**
 * What a member can publish in an interest circle: a post in the circle.
 */
public class PublishPanel {

	private final Activity activity;
	private final CircleIndexMenuInfo info;
	private final String srpId;

	public PublishPanel(Activity activity, CircleIndexMenuInfo info, String srpId) {
		this.activity = activity;
		this.info = info;
		this.srpId = srpId;
	}

	/** Shows the choices (as a dialog; anchor and offset are not used by it). */
	public void show(View anchor, int offset) {
		new AlertDialog.Builder(activity).setTitle(info.getInterestName())
				.setItems(new String[] { activity.getString(R.string.publish_post) }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SelfCreateItem item = new SelfCreateItem();
						item.keyword_$eq(info.getInterestName());
						item.srpId_$eq(srpId);
						item.column_name_$eq(info.getInterestName());
						activity.startActivity(new Intent(activity, SendBlogActivity.class).putExtra("selfCreateItem", item));
					}
				}).show();
	}
}
