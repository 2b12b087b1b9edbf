/*
 * Delayed step of LoadingRetryListener that shows the network error again on the loading view.
 */
package com.veldania.souyue.circle.activity;

final class RetryRunnable implements Runnable {
    final LoadingRetryListener listener;

    RetryRunnable(LoadingRetryListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.loadingView.showNetError();
    }
}
