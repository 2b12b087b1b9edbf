/*
 * Click handler that closes the status dialog and then reloads the detail activity's content.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DismissAndRefreshListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    DismissAndRefreshListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.statusDialog.dismiss();
        activity.reload();
    }
}
