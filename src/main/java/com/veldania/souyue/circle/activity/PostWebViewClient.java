/*
 * Drives the post's WebView. After a successful load it sets the font size, enables images,
 * reveals the page and bottom bar, and restores the scroll. It routes clicked links to an image
 * gallery, to a reload without "#extractnone", to a source viewer or to an in-place load. It also
 * shares loadSuccess with the activity: onReceivedError clears it, and onPageFinished reveals the
 * page only while it holds.
 */
package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.net.ClientInfo;

final class PostWebViewClient extends WebViewClient {
    final DetailActivity0001 activity;

    PostWebViewClient(DetailActivity0001 activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels that load instead of proceeding.
        handler.cancel();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Runs on every finished page, failed ones included, passing the page's changeFontSize the
        // size ClientInfo reports.
        activity.webView.loadUrl("javascript:changeFontSize(" + ClientInfo.getFontSize() + ")");
        activity.webView.getSettings().setBlockNetworkImage(false);
        if (activity.loadSuccess) {
            activity.loadingView.hideLoading();
            activity.webView.setVisibility(0);
            // -2 is WRAP_CONTENT, so the WebView and its container take the page's height.
            activity.webView.getLayoutParams().height = -2;
            activity.contentLayout.getLayoutParams().height = -2;
            activity.actionView.setEnabled(true);
            activity.bottomBar.setLoaded(true);
            activity.bottomBar.setVisibility(0);
            if (activity.pageMode == 0)
                activity.webView.post(new GetNewsInfoRunnable(this));

            // RestoreScrollRunnable runs 200 ms later, after the visibility and height changes
            // above.
            activity.webView.postDelayed(new RestoreScrollRunnable(this), 200);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url))
            if (url.toLowerCase().startsWith("showimage")) {
                try {
                    // the image index follows the last "//" of the url
                    int imagepos = Integer.parseInt(url.substring(url.lastIndexOf("//") + 2, url.length()));
                    // A missing or empty list falls back to the post detail's own images.
                    if (activity.imageUrls == null || activity.imageUrls.size() == 0)
                        activity.imageUrls = activity.postDetail.getImages();

                    // A list holding one empty string is treated the same as having no images.
                    if ((activity.imageUrls.size() == 1) && "".equals(activity.imageUrls.get(0)))
                        activity.imageUrls = activity.postDetail.getImages();

                    // The gallery opens only for an index inside the list, starting at the tapped
                    // image.
                    if (activity.imageUrls != null && activity.imageUrls.size() > 0 && imagepos < activity.imageUrls.size()) {
                        Intent intent = new Intent();
                        intent.setClass(activity, TouchGalleryActivity.class);
                        TouchGallerySerializable tg = new TouchGallerySerializable();
                        tg.setItems(activity.imageUrls);
                        tg.setClickIndex(imagepos);
                        Bundle b = new Bundle();
                        b.putSerializable("touchGalleryItems", tg);
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            } else if (url.endsWith("#extractnone")) {
                // Only while extractNoneLoaded is false: access$5500 runs with true, then the URL
                // is loaded without "#extractnone" and with the second flag true.
                if (!activity.extractNoneLoaded) {
                    DetailActivity0001.access$5500(activity, true);
                    activity.loadPage(url.replaceAll("#extractnone", ""), true);
                }
            }
            else {
                // Source URLs open in WebSrcViewActivity; any other link is loaded in place
                // through loadPage with false.
                if (DetailActivity0001.isSourceUrl(url)) {
                    Intent in = new Intent();
                    in.setClass(activity, WebSrcViewActivity.class);
                    in.putExtra("source_url", url);
                    activity.startActivity(in);
                } else
                    activity.loadPage(url, false);
            }
        // Returning true for every URL, empty ones included, keeps the WebView from navigating on
        // its own.
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Clearing loadSuccess stops a later onPageFinished from hiding the error view or
        // revealing the page.
        activity.loadSuccess = false;
        activity.loadingView.showNetError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
