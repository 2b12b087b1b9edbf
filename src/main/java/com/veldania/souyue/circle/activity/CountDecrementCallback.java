/*
 * Data callback that keeps the comment UI in step with a shorter list. Once the adapter is empty
 * it shows the empty view and removes the list footer, then it lowers the shown count by one.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.circle.callback.DataCallback;

final class CountDecrementCallback implements DataCallback {
    final DetailActivity0001 activity;

    CountDecrementCallback(DetailActivity0001 activity){
        this.activity =activity;
    }

    @Override
    public final void onResult(Object object) {
        if (activity.commentAdapter.getCount() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.removeFooterView(activity.footerView);
        }
        // Parses the displayed count and writes it back one lower, so "5" becomes "4".
        activity.commentCountText.setText(Integer.parseInt(activity.commentCountText.getText().toString())-1+"");
    }
}
