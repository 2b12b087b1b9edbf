package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The questions tab of a keyword page.
 */
@SuppressLint("ValidFragment")
public class QAFragment extends SRPFragment {

	public QAFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
