/*
 * View click handler that dismisses the activity's moreDialog; the clicked view itself is ignored.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DismissViewClickListener implements android.view.View.OnClickListener {
    final DetailActivity0001 activity;

    DismissViewClickListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.moreDialog.dismiss();
    }
}
