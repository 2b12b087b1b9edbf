package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * A tab of a keyword page with a plain list.
 */
@SuppressLint("ValidFragment")
public class CommonFragment extends SRPFragment {

	public CommonFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
