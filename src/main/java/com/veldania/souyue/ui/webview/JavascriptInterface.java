package com.veldania.souyue.ui.webview;

import com.google.gson.Gson;
import com.veldania.souyue.module.JSClick;

/**
 * The object a page's script talks to (as "JavascriptInterface"): a click on a link of the page
 * (a JSClick as JSON), the list of the page's images, a page marked stale, a keyword page to
 * open, an ad (ADInfo as JSON) and the page's own share button.
 */
public class JavascriptInterface {

	public interface OnJSClickListener {
		void handleJsClick(JSClick click);
	}

	public interface ImagesListener {
		void setImages(String images);
	}

	public interface ButtonListener {
		void markStale();
	}

	public interface GotoSrpListener {
		void openSrpPage(String keyword, String srpId);
	}

	public interface OpenAdListener {
		void handleAdJson(String json);
	}

	public interface OnGotoShareListener {
		void openSelfCreateOrLogin();
	}

	OnJSClickListener onJSClickListener;
	ImagesListener imagesListener;
	ButtonListener buttonListener;
	GotoSrpListener gotoSrpListener;
	OpenAdListener openAdListener;
	OnGotoShareListener gotoShareListener;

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

	@android.webkit.JavascriptInterface
	public void markStale() {
		if (buttonListener != null) {
			buttonListener.markStale();
		}
	}

	@android.webkit.JavascriptInterface
	public void openSrpPage(String keyword, String srpId) {
		if (gotoSrpListener != null) {
			gotoSrpListener.openSrpPage(keyword, srpId);
		}
	}

	@android.webkit.JavascriptInterface
	public void handleAdJson(String json) {
		if (openAdListener != null) {
			openAdListener.handleAdJson(json);
		}
	}

	@android.webkit.JavascriptInterface
	public void openSelfCreateOrLogin() {
		if (gotoShareListener != null) {
			gotoShareListener.openSelfCreateOrLogin();
		}
	}
}
