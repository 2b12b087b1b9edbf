package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.net.ClientInfo;

final class DetailWebViewClient extends WebViewClient {

    final DetailActivity activity;

    DetailWebViewClient(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Any SSL error cancels the load, and the page is never shown.
        handler.cancel();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The font size is pushed on every page finish, even when the load failed.
        activity.webView.loadUrl("javascript:changeFontSize(" + ClientInfo.getFontSize() + ")");
        activity.webView.getSettings().setBlockNetworkImage(false);
        // loadSuccess is cleared in onReceivedError, so a failed load keeps the error view.
        if (activity.loadSuccess) {
            activity.loadingView.hideLoading();
            activity.webView.setVisibility(View.VISIBLE);

            // Both heights switch to wrap content so the view grows to fit the page.
            activity.webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            activity.scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            activity.menuButton.setEnabled(true);
            activity.bottomBar.setActionsEnabled(true);
            activity.bottomBar.setVisibility(View.VISIBLE);
            // Only detailType 0 pages are queried for news info.
            if (activity.detailType == 0) {
                activity.webView.post(new LoadJsRunnable(this));
            }
            // Delayed 200 ms so the scroll restore happens after the new layout.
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
        // Returning true means every link goes through handleUrl and the web view never navigates
        // by itself.
        activity.handleUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Must be cleared here so onPageFinished leaves the error view showing.
        activity.loadSuccess = false;
        activity.loadingView.showNetError();
        super.onReceivedError(view, errorCode, description,
                failingUrl);
    }
}
