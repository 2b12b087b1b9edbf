/*
 * View click handler that dismisses the activity's statusDialog; that dialog must already exist
 * when the click arrives.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class CloseDialogClickListener implements android.view.View.OnClickListener {
    final DetailActivity0001 activity;

    CloseDialogClickListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.statusDialog.dismiss();
    }
}
