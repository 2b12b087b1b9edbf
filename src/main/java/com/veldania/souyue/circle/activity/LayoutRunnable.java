/*
 * Posted by DetailWebViewClient after a successful load. It requests a fresh layout of the web
 * view and scrolls it back to savedScrollY.
 */
package com.veldania.souyue.circle.activity;

final class LayoutRunnable implements Runnable {
    final DetailWebViewClient client;

    LayoutRunnable(DetailWebViewClient client){
        this.client = client;
    }

    @Override
    public final void run() {
        if (client.activity.webView != null) {
            client.activity.webView.requestLayout();
            client.activity.webView.scrollTo(0, client.activity.savedScrollY);
        }
    }
}
