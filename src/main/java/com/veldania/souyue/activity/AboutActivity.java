/*
 * Shows the about screen: a version line plus a list whose titles and actions come from two
 * parallel resource arrays, about_names and about_types. Tapping a row looks up its int type
 * through the adapter and opens a web page for types 3 and 1; type 2 and any other value do
 * nothing. The screen can be closed with a right swipe.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.net.ClientInfo;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.ResourceResolver;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.DeviceInfoUtils;

public class AboutActivity extends RightSwipeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ItemAdapter itemAdapter;

	private ListView bodyList;

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceResolver.getLayout(R.layout.about_souyue));
		
		// activity内容
		versionText = (TextView) findViewById(R.id.about_version);
		bodyList = (ListView) findViewById(R.id.about_body);
		bodyList.setOnItemClickListener(this);
		itemAdapter = new ItemAdapter();
		bodyList.setAdapter(itemAdapter);

		// The text the layout already gives this view is read first and passed to
		// AppInfoHelper.getVersionText, so the version line shown depends on that layout text.
		versionText.setText(AppInfoHelper.getVersionText(this, versionText.getText().toString()));

		((TextView)findViewById(R.id.activity_bar_title)).setText(getString(R.string.settingActivity_about));
		setCanRightSwipe(true);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Titles come from about_names and types from about_types at the same index; getCount uses
	 * only the names length, so about_types must have at least as many entries or getItem throws
	 * for the last rows.
	 */
	private final class ItemAdapter extends BaseAdapter {

		private String[] names;
		private int[] types;

		public ItemAdapter() {
			names = getResources().getStringArray(R.array.about_names);
			types = getResources().getIntArray(R.array.about_types);
		}

		/**
		 * Returns the boxed int type, not the title; onItemClick unboxes it to choose the action.
		 */
		@Override
		public final Object getItem(int position) {
			return types[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final int getCount() {
			return names==null ? 0 : names.length;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A row is inflated only when the list has none to recycle; the ViewHolder kept in the
			// tag skips the findViewById lookup when a view is reused.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(AboutActivity.this).inflate(R.layout.about_item,
						parent, false);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleView.setText(names[position]);
			return convertView;
		
		}

		public final class ViewHolder {
			TextView titleView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int type = (Integer) itemAdapter.getItem(position);
		// Example: a row whose about_types entry is 3 opens WebSrcViewActivity on contactUsUrl, 1
		// opens the function page, and 2 is ignored.
		switch (type) {
		case 3:
			Intent intent = new Intent(this, WebSrcViewActivity.class);
			intent.putExtra("source_url", UrlConfig.contactUsUrl);
			startActivity(intent);
			AboutActivity.this.overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;
		case 1:
			// The query has three parameters in this order: appname from the tuita AppInfo, imei
			// from DeviceInfoUtils, and vc from ClientInfo's version code.
			String str = UrlConfig.function + "?appname=" + com.tuita.sdk.AppInfo.getAppName(MainApplication.getInstance()) + 
			"&imei=" + DeviceInfoUtils.getImei(MainApplication.getInstance()) + "&vc=" + ClientInfo.getAppVersionCode();
			ActivityLauncher.openWebPage(AboutActivity.this, str , "nopara");
			break;
		case 2:
			break;
		}
		
	}
}
