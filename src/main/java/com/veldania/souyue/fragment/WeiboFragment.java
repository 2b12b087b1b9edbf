package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The weibo tab of a keyword page.
 */
@SuppressLint("ValidFragment")
public class WeiboFragment extends SRPFragment {

	public WeiboFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
