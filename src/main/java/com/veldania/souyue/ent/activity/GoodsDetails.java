package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntApi;

/**
 * A cash coupon on sale: its page on the mall's web server (EntApi.couponUrl?id=) under the
 * title bar. Extra: "coupon_id" (long).
 */
public class GoodsDetails extends BaseFragmentActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_goods_details);
		long couponId = getIntent().getLongExtra("coupon_id", 0);

		((TextView) findViewById(R.id.main_head_title)).setText(R.string.ent_goods_details_title);
		findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.goods_details_web);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(EntApi.couponUrl + "?id=" + couponId);
	}
}
