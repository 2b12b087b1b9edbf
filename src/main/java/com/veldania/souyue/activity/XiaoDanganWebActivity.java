package com.veldania.souyue.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The full encyclopedia entry of a keyword: the web page of the "url" extra, titled "keyword".
 */
public class XiaoDanganWebActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_src_view);
		((TextView) findViewById(R.id.activity_bar_title)).setText(getIntent().getStringExtra("keyword"));
		WebView webView = (WebView) findViewById(R.id.web_src_view);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		setCanRightSwipe(true);
	}
}
