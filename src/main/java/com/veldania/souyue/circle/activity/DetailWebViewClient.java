/*
 * Web view client for the detail activity's page. It reveals the page and its bottom bar once
 * loading finishes, routes every link the page tries to open, and reports load errors. It shares
 * the activity's loadSuccess flag: onReceivedError clears it, and onPageFinished reveals content
 * only while the flag is still true. After a successful load it posts LoadJsRunnable (page mode 0
 * only) and, 200 ms later, LayoutRunnable; both reach the activity through this client's activity
 * field.
 */
package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.net.ClientInfo;

final class DetailWebViewClient extends WebViewClient {

    final DetailActivity0001 activity;

    DetailWebViewClient(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Any SSL error cancels the load, so a page with certificate errors is not shown.
        handler.cancel();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs the page's changeFontSize script with the app's current font size and lets network
        // images load, whether or not the load succeeded.
        activity.webView.loadUrl("javascript:changeFontSize(" + ClientInfo.getFontSize() + ")");
        activity.webView.getSettings().setBlockNetworkImage(false);
        if (activity.loadSuccess) {
            activity.loadingView.hideLoading();
            activity.webView.setVisibility(View.VISIBLE);

            // Heights return to wrap content so the web view and its container grow to fit the
            // loaded page.
            activity.webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            activity.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            activity.actionView.setEnabled(true);
            activity.bottomBar.setLoaded(true);
            activity.bottomBar.setVisibility(View.VISIBLE);
            if (activity.pageMode == 0) {
                activity.webView.post(new LoadJsRunnable(this));
            }
            // Re-lays out the page and scrolls to savedScrollY after a 200 ms delay, following the
            // height changes above.
            activity.webView.postDelayed(new LayoutRunnable(this),
                    200);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means every link goes through the routing below and the web view never
        // navigates by itself.
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().startsWith("showimage")) {
                try {
                    int imagepos = Integer.parseInt(url.substring(
                            url.lastIndexOf("//") + 2, url.length()));
                    // Falls back to postDetail's images when the list is null, empty, or holds
                    // a single empty string.
                    if (activity.imageUrls == null
                            || activity.imageUrls.size() == 0) {
                        activity.imageUrls = activity.postDetail.getImages();
                    }
                    if (activity.imageUrls.size() == 1
                            && "".equals(activity.imageUrls.get(0))) {
                        activity.imageUrls = activity.postDetail.getImages();
                    }
                    // The gallery opens only when the index lies inside the list; with three
                    // images, index 3 or more does nothing.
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
                // Reopens the URL once without the #extractnone marker. extractNoneLoaded is set
                // first, so later such links are ignored.
                if (!activity.extractNoneLoaded) {
                    DetailActivity0001.access$5500(activity, true);
                    activity.loadPage(
                            url.replaceAll("#extractnone", ""), true);
                }
            }
            else if (DetailActivity0001.isSourceUrl(url)) {
                Intent intent = new Intent();
                intent.setClass(activity, WebSrcViewActivity.class);
                intent.putExtra("source_url", url);
                activity.startActivity(intent);
            }
            else {
                activity.loadPage(url, false);
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Clearing loadSuccess keeps onPageFinished from revealing the page; the loading view
        // shows the network error instead.
        activity.loadSuccess = false;
        activity.loadingView.showNetError();
        super.onReceivedError(view, errorCode, description,
                failingUrl);
    }
}
