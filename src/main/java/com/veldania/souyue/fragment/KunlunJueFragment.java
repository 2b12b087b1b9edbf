package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The "web" tab of a keyword page: a web page.
 */
@SuppressLint("ValidFragment")
public class KunlunJueFragment extends WebpageFragment {

	public KunlunJueFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
