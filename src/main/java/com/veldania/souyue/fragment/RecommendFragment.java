package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The best posts tab of a keyword page.
 */
@SuppressLint("ValidFragment")
public class RecommendFragment extends SRPFragment {

	public RecommendFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
