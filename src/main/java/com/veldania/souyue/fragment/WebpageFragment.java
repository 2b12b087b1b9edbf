/*
 * Shows the tab's URL in a WebView in place of the list of SRPFragment. The page loads only after
 * loadData. If loadData comes before the view exists, hasLoaded makes onCreateView load the URL as
 * it builds the web view.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.module.NavigationBar;

/**
 * The web page tab of a keyword page: the tab's URL in a web view.
 */
@SuppressLint("ValidFragment")
public class WebpageFragment extends SRPFragment {

	private WebView webView;

	public WebpageFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(activity);
		// A plain WebViewClient keeps link taps inside this web view rather than handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		if (hasLoaded) {
			webView.loadUrl(navigationBar.url());
		}
		return webView;
	}

	@Override
	public void loadData() {
		hasLoaded = true;
		// Before onCreateView there is no web view, so the flag alone carries the request until
		// then.
		if (webView != null) {
			webView.loadUrl(navigationBar.url());
		}
	}
}
