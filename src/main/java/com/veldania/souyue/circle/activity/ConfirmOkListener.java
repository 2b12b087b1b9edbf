/*
 * Dialog button handler that hands the click to the activity's onDialogConfirm; this handler does
 * not dismiss the dialog itself.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ConfirmOkListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ConfirmOkListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.onDialogConfirm();
    }
}
