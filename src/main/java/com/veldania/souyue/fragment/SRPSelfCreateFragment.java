package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The users' own posts tab of a keyword page; loggedIn tells whether the user may post there.
 */
@SuppressLint("ValidFragment")
public class SRPSelfCreateFragment extends SRPFragment {

	final boolean loggedIn;

	public SRPSelfCreateFragment(Context context, NavigationBar nav, boolean loggedIn) {
		super(context, nav);
		this.loggedIn = loggedIn;
	}
}
