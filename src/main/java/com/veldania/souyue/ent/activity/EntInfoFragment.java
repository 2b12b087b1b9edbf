package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntDataService;

/**
 * The mall's introduction: its page on the mall's web server (EntDataService.buildEntInfoUrl)
 * under the title bar. The other pages of that server shown in a tab (news, products) extend it
 * and name their own address in {@link #pageUrl()}.
 */
public class EntInfoFragment extends BaseFragment {

	protected WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_web_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		webView = (WebView) rootView.findViewById(R.id.ent_web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		loadData();
	}

	/** The address of the page shown. */
	protected String pageUrl() {
		return EntDataService.buildEntInfoUrl();
	}

	@Override
	protected void loadData() {
		webView.loadUrl(pageUrl());
	}
}
