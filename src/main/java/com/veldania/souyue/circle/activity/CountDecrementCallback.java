package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.circle.callback.DataCallback;

/**
 * Runs after a comment is removed: shows the empty state and lowers the displayed count.
 */
final class CountDecrementCallback implements DataCallback {
    final DetailActivity activity;

    CountDecrementCallback(DetailActivity activity){
        this.activity =activity;
    }

    @Override
    public final void onCallback(Object object) {
        // With no comments left, the footer is removed and the empty view is shown.
        if (activity.commentAdapter.getCount() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.commentListView.removeFooterView(activity.footerView);
        }
        // The count view must hold a plain integer, for example "12" becomes "11".
        activity.commentCountView.setText(Integer.parseInt(activity.commentCountView.getText().toString())-1+"");
    }
}
