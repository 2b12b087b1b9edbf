package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The forum tab of a keyword page.
 */
@SuppressLint("ValidFragment")
public class ForumFragment extends SRPFragment {

	public ForumFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
