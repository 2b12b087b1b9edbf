/*
 * Retry handler for the loading view. On the comment page it reloads comments; otherwise it shows
 * loading and reloads the post data.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.ui.LoadingView;

final class LoadingRetryListener implements LoadingView.LoadingListener {
    final DetailActivity0001 activity;

    LoadingRetryListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        if (!NewsRequest.isNetworkConnected()) {
            // With no network, RetryRunnable shows the error again after 500 ms, and nothing is
            // loaded.
            activity.webView.postDelayed(new RetryRunnable(this), 500);
            return;
        }

        if (activity.isCommentPage) {
            activity.loadComments(false);
        } else {
            activity.showLoading();
            // Only pageMode 0 and 1 start a load here, and both call loadData.
            switch (activity.pageMode) {
                case 0:
                    activity.loadData();
                    return;
                case 1:
                    activity.loadData();
                    return;
            }
        }
    }
}
