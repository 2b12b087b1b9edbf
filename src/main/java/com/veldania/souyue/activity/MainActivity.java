package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veldania.fightvison.R;

/**
 * The launcher: a tab bar along the bottom whose tabs create the app's top-level pages, in the
 * content area above it. A page joins the bar once its class is in the build (the README lists
 * those still left out).
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
	}
}
