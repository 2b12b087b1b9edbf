package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.net.ClientInfo;

/**
 * Web client for the detail page. It shows content once loading ends, routes every link tap
 * itself, and switches to the error view when a load fails.
 */
final class DetailWebViewClient extends WebViewClient {

        final DetailLoadModuleActivity activity;
        
        DetailWebViewClient(DetailLoadModuleActivity activity) {
            this.activity = activity;
        }

        /**
         * Any certificate error cancels the request, so that page is never shown.
         */
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            
        }
        
        public final void onPageFinished(WebView view, String url){
        	    // After each load, applies the current font size through the page script and lets
        	    // network images load.
        	    activity.webView.loadUrl("javascript:changeFontSize(" + ClientInfo.getFontSize()+ ")");
            	activity.webView.getSettings().setBlockNetworkImage(false);
            	
            	// Runs only while pageLoaded is still true. onReceivedError clears it, so a failed
            	// load keeps the error view.
            	if(activity.pageLoaded){
            	     activity.loadingHelper.hideLoading();
          		     activity.webView.setVisibility(View.VISIBLE);
          		     // Both heights go back to wrap content so the container grows with the page.
          		     activity.webView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
          		     activity.webContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
          		     activity.actionButton.setEnabled(true);
                     activity.scrollLayout.setPullEnabled(true);
          		     activity.scrollLayout.setVisibility(View.VISIBLE);
                     // Page news info is requested only while newsInfoState is 0. Posting defers
                     // the script call until after this callback.
                     if (activity.newsInfoState == 0) {
                         activity.webView.post(new Runnable(){
						     @Override
						     public void run() {
							     activity.webView.loadUrl("javascript:getNewsInfo()");
						     }
            		     });
                     }
            	     // After 200 ms, lays out again and restores the saved vertical scroll
            	     // position webScrollY.
            	     activity.webView.postDelayed(new Runnable() {
            		     @Override
            		     public void run() {
						     activity.webView.requestLayout();
						     activity.webView.scrollTo(0, activity.webScrollY);
					     }
            		     }, 200);
            	}
            	
        }

        @SuppressLint("NewApi")
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.toLowerCase().startsWith("showimage")) {
                    try {
                        int imagepos = Integer.parseInt(url.substring(
                                url.lastIndexOf("//") + 2, url.length()));
                        // Falls back to detailItem's images when the list is null, empty, or holds
                        // a single empty string.
                        if (activity.imageUrls == null
                                || activity.imageUrls.size() == 0) {
                            activity.imageUrls = activity.detailItem.getImages();
                        }
                        if (activity.imageUrls.size() == 1
                                && "".equals(activity.imageUrls.get(0))) {
                            activity.imageUrls = activity.detailItem.getImages();
                        }
                        // An index at or past the end of the list opens nothing.
                        if (activity.imageUrls != null && activity.imageUrls
                                        .size() > 0 && imagepos < activity.imageUrls.size()) {
                            // 图片浏览
                            Intent intent = new Intent();
                            intent.setClass(activity, TouchGalleryActivity.class);
                            TouchGallerySerializable tg = new TouchGallerySerializable();
                            tg.setItems(activity.imageUrls);
                            tg.setClickIndex(imagepos);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("touchGalleryItems",
                                    tg);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }

                    } catch (Exception e) {
                    }
                } else if (url.endsWith("#extractnone")) {
                    // Reopens the URL once without the #extractnone marker. extractNone is set
                    // first, so later such links are ignored.
                    if (!activity.extractNone) {
                        DetailLoadModuleActivity.setExtractNone(activity, true);
                        activity.openUrl(
                                url.replaceAll("#extractnone", ""), true);
                    }
                }
                else if (DetailLoadModuleActivity.isSourceUrl(url)) {
                    // Source URLs open in WebSrcViewActivity under the extra source_url.
                    Intent intent = new Intent();
                    intent.setClass(activity, WebSrcViewActivity.class);
                    intent.putExtra("source_url", url);
                    activity.startActivity(intent);
                }
                else {
                    // Every other link goes to openUrl with false.
                    activity.openUrl(url, false);
                }
            }
            // Always true, so the WebView never navigates by itself. Every link is handled above
            // or dropped.
            return true;
        }

        public final void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Clearing pageLoaded stops onPageFinished from showing content over the error view.
            activity.pageLoaded = false;
            
			activity.loadingHelper.showNetError();
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }
