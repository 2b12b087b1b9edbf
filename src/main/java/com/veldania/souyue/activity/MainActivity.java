package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.fragment.SouYueNewsFragment;
import com.veldania.souyue.fragment.SouyueTabFragment;
import com.veldania.souyue.im.fragment.IFragment;
import com.veldania.souyue.utils.UserManager;

/**
 * The launcher: a tab bar along the bottom whose tabs create the app's top-level pages, in the
 * content area above it. A page joins the bar once its class is in the build (the README lists
 * those still left out). The mall tab opens the mall named by the settings mall_id and mall_name.
 * With no user yet (a first start) it hands over to the walk-through, RecSubActivity, which gets a
 * guest and opens the launcher again.
 */
public class MainActivity extends FragmentActivity {

	private LinearLayout tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UserManager.getInstance().getUser() == null) {
			startActivity(new Intent(this, RecSubActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.main_tabs);
		tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
		// pages first (addPage), then the mall tab
		addPage(R.string.tab_home, new SouyueTabFragment());
		addPage(R.string.tab_news, new SouYueNewsFragment());
		addPage(R.string.tab_me, new IFragment());
		addTab(R.string.tab_mall, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EntUiHelper.openMall(MainActivity.this, getString(R.string.mall_name),
						Long.parseLong(getString(R.string.mall_id)), false, false);
			}
		});
	}

	/** Adds a tab labelled label that shows page in the content area; the first page added shows at start. */
	private void addPage(int label, final Fragment page) {
		View.OnClickListener show = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
			}
		};
		addTab(label, show);
		if (tabBar.getChildCount() == 1) {
			show.onClick(null);
		}
	}

	/** Adds a tab labelled label that runs opener when clicked. */
	private void addTab(int label, View.OnClickListener opener) {
		TextView tab = (TextView) getLayoutInflater().inflate(R.layout.main_tab, tabBar, false);
		tab.setText(label);
		tab.setOnClickListener(opener);
		tabBar.addView(tab);
	}
}
