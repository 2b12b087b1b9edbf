package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The recommended companies tab of a keyword page.
 */
@SuppressLint("ValidFragment")
public class LongTengFragment extends SRPFragment {

	public LongTengFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
