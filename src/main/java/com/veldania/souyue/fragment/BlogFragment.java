package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The blog tab of a keyword page.
 */
@SuppressLint("ValidFragment")
public class BlogFragment extends SRPFragment {

	public BlogFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
