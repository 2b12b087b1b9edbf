package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.share.SpecialRecommendDialog;
import com.veldania.souyue.ui.ToastHelper;

/**
 * A recommended topic's page (extras "title" = its keyword, "url"), with a button that subscribes
 * the topic. Opened from the recommended-topics dialog, the subscription is answered to that dialog
 * (request type 1), which marks the topic; otherwise this screen shows the answer.
 */
public class SpecialTopicActivity extends RightSwipeActivity implements View.OnClickListener, ResponseCallback {

	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_topic);
		keyword = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.activity_bar_title)).setText(keyword);
		findViewById(R.id.special_subscribe).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.special_web);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		setCanRightSwipe(true);
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		SpecialRecommendDialog dialog = SpecialRecommendDialog.instance;
		RequestManager.getInstance().subscribeSpecial(1, keyword,
				dialog != null && dialog.isShowing() ? dialog : this);
	}

	@Override
	public void onSuccess(ApiRequest request) {
		ToastHelper.makeText(this, R.string.subscribe__success, Toast.LENGTH_SHORT);
		ToastHelper.show();
	}

	@Override
	public void onError(ApiRequest request) {
		findViewById(R.id.special_subscribe).setEnabled(true);
		ToastHelper.makeText(this, R.string.subscribe_fail, Toast.LENGTH_SHORT);
		ToastHelper.show();
	}
}
