package com.veldania.souyue.fragment;

import android.support.v4.app.Fragment;

import com.veldania.souyue.ui.LoadingView;

/**
 * A page of the app with a loading overlay, set up by the page itself.
 */
public class BaseFragment extends Fragment {

	protected LoadingView loadingView;
}
