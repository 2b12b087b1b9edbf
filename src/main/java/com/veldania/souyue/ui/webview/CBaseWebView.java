package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.PreferenceUtils;

/**
 * The web view of a home ball's web page. Once a page other than about:blank has loaded it hides
 * the loading view it was given and shows itself, unless it was marked destroyed.
 */
public class CBaseWebView extends WebView {

	private LoadingView process;
	private boolean destroyed;

	public CBaseWebView(Context context) {
		this(context, null);
	}

	public CBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100 && !destroyed && !"about:blank".equals(view.getUrl())) {
					if (process != null) {
						process.hideLoading();
					}
					setVisibility(View.VISIBLE);
				}
			}
		});
		updateWebViewFont();
	}

	public void setmProcess(LoadingView process) {
		this.process = process;
	}

	public void setDestory(boolean destroyed) {
		this.destroyed = destroyed;
	}

	/** Applies the text size chosen in the settings. */
	public void updateWebViewFont() {
		getSettings().setDefaultFontSize((int) PreferenceUtils.getTextSize(getContext()));
	}
}
