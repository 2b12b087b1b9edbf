package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The picture search tab of a keyword page: a web page.
 */
@SuppressLint("ValidFragment")
public class PhotoSearchFragment extends WebpageFragment {

	public PhotoSearchFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
