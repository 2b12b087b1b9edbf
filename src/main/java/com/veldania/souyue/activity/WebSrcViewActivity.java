/*
 * Loads the "source_url" extra into a WebView and shows the same address as the screen's title.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * Shows the web page named by the "source_url" extra.
 */
public class WebSrcViewActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_src_view);
		String url = getIntent().getStringExtra("source_url");
		((TextView) findViewById(R.id.activity_bar_title)).setText(url);
		WebView webView = (WebView) findViewById(R.id.web_src_view);
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setCanRightSwipe(true);
	}
}
