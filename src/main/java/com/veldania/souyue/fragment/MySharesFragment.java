package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.veldania.souyue.module.NavigationBar;

/**
 * The shared originals tab of a keyword page; it loads itself once shown.
 */
@SuppressLint("ValidFragment")
public class MySharesFragment extends SRPFragment {

	public MySharesFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!hasLoaded) {
			loadData();
		}
	}
}
