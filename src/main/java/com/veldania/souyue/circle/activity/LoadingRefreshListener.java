package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingView;

/**
 * Pull-to-refresh handler: the refresh indicator is always finished first.
 */
final class LoadingRefreshListener implements LoadingView.LoadingListener {
    final DetailActivity0001 activity;

    LoadingRefreshListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        activity.loadingView.hideLoading();
        if (activity.isCommentPage) {
            // Comments are reset before reloading, so the list starts over from the first page.
            activity.resetComments();
            activity.loadComments(false);
        } else {
            // Outside the comment page the whole post loads again, as the loading view's retry does.
            activity.showLoading();
            activity.loadData();
        }
    }
}
