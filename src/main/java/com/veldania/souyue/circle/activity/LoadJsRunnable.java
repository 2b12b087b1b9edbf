/*
 * Posted after a page-mode-0 load; runs the page's getNewsInfo script in the detail web view.
 */
package com.veldania.souyue.circle.activity;

final class LoadJsRunnable implements Runnable {
    final DetailWebViewClient client;

    LoadJsRunnable(DetailWebViewClient client){
        this.client = client;
    }

    @Override
    public final void run() {
        client.activity.webView.loadUrl("javascript:getNewsInfo()");
    }
}
