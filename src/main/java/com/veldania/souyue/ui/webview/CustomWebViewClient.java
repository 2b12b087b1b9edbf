/*
 * Forwards the web view's page start and page finish events to the search activity, which updates
 * its page buttons and progress bar from them. A load error only hides that progress bar.
 */
package com.veldania.souyue.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.activity.VerticalSearchActivity;

/**
 * Keeps the search screen's page buttons and progress bar in step with its web view.
 */
public class CustomWebViewClient extends WebViewClient {

	private final VerticalSearchActivity activity;

	public CustomWebViewClient(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.onPageStarted(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The error code, description and failing URL are dropped; the activity is only told to
		// hide its progress.
		activity.hideProgress();
	}
}
