package com.veldania.souyue.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * The launcher: a tab bar along the bottom whose tabs create the app's top-level pages. A page
 * joins the bar once its class is in the build (the README lists those still left out).
 */
public class MainActivity extends FragmentActivity {

	private LinearLayout tabBar;

	private final List<TextView> tabs = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
		if (!tabs.isEmpty()) {
			tabs.get(0).performClick();
		}
	}

	/** Adds a tab labelled label; a click selects it and runs opener. */
	private void addTab(int label, final View.OnClickListener opener) {
		final TextView tab = (TextView) getLayoutInflater().inflate(R.layout.main_tab, tabBar, false);
		tab.setText(label);
		tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (TextView other : tabs) {
					other.setSelected(other == tab);
				}
				opener.onClick(v);
			}
		});
		tabs.add(tab);
		tabBar.addView(tab);
	}

	/** Shows page in the content area above the tab bar. */
	private void showPage(Fragment page) {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
	}
}
