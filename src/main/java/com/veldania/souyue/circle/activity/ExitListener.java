/*
 * Dialog button handler that forwards any button press to the activity's onDialogConfirm.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ExitListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.onDialogConfirm();
    }
}
