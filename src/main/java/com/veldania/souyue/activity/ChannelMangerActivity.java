/*
 * Lists the titles of the signed-in user's news from the home page URL in a plain list added to
 * the host layout; with no user, the list stays empty.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.NewsBean;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

/**
 * The user's news channels. It answers SouYueNewsFragment with "isChange": whether the channels
 * changed here; they are only listed, so never.
 */
public class ChannelMangerActivity extends RightSwipeActivity {

	private ArrayAdapter<String> channels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeds_host);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.channel_manager_title);
		ListView list = new ListView(this);
		channels = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(channels);
		((android.view.ViewGroup) findViewById(R.id.feeds_host_content)).addView(list);
		// The result is set before loading, so leaving at any moment reports isChange false.
		setResult(RESULT_OK, new Intent().putExtra("isChange", false));
		if (UserManager.getInstance().getUser() != null) {
			new NewsRequest(this).getNewsListByUser(UrlConfig.HOMP_PAGE_URL,
					UserManager.getInstance().getUser().userId(), 0, false);
		}
		setCanRightSwipe(true);
	}

	/**
	 * Clears first, so a repeat reply replaces the titles instead of adding to them.
	 */
	public void getNewsItemSuccess(List<NewsBean> newsBeans, RequestStatus status) {
		channels.clear();
		for (NewsBean bean : newsBeans) {
			channels.add(bean.getTitle());
		}
	}
}
