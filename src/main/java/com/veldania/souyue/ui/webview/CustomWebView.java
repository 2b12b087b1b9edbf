/*
 * Hosts web pages with JavaScript turned on and exposes one bridge object to page scripts under
 * the name "JavascriptInterface". Each setter stores an app listener into a field of that bridge.
 * The bridge checks its fields on every page call, so a listener can be set before or after a page
 * loads, and the one set last is the one reached.
 */
package com.veldania.souyue.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view whose page can call back into the app through JavascriptInterface.
 */
public class CustomWebView extends WebView {

	private final JavascriptInterface bridge = new JavascriptInterface();

	public CustomWebView(Context context) {
		// Passes null attributes so that both constructors share the setup below.
		this(context, null);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(bridge, "JavascriptInterface");
	}

	public void setOnJSClickListener(JavascriptInterface.OnJSClickListener listener) {
		bridge.onJSClickListener = listener;
	}

	public void setImagesListener(JavascriptInterface.ImagesListener listener) {
		bridge.imagesListener = listener;
	}

	public void setButtonListener(JavascriptInterface.ButtonListener listener) {
		bridge.buttonListener = listener;
	}

	public void setGotoSrpListener(JavascriptInterface.GotoSrpListener listener) {
		bridge.gotoSrpListener = listener;
	}

	public void setOpenAdListener(JavascriptInterface.OpenAdListener listener) {
		bridge.openAdListener = listener;
	}

	public void setGotoShareListener(JavascriptInterface.OnGotoShareListener listener) {
		bridge.gotoShareListener = listener;
	}

	/** Whether the page shown is still coming in. */
	public boolean isLoading() {
		// Progress reaches 100 when the page has fully loaded; any lower value counts as still
		// loading.
		return getProgress() < 100;
	}
}
