package com.veldania.souyue.ui.webview;

import com.google.gson.Gson;
import com.veldania.souyue.module.JSClick;

/**
 * The object a page's script talks to (as "JavascriptInterface"): a click on a link of the page
 * (a JSClick as JSON) and the list of the page's images.
 */
public class JavascriptInterface {

	public interface OnJSClickListener {
		void handleJsClick(JSClick click);
	}

	public interface ImagesListener {
		void setImages(String images);
	}

	OnJSClickListener onJSClickListener;
	ImagesListener imagesListener;

	@android.webkit.JavascriptInterface
	public void onJsClick(String json) {
		if (onJSClickListener != null) {
			onJSClickListener.handleJsClick(new Gson().fromJson(json, JSClick.class));
		}
	}

	@android.webkit.JavascriptInterface
	public void setImages(String images) {
		if (imagesListener != null) {
			imagesListener.setImages(images);
		}
	}
}
