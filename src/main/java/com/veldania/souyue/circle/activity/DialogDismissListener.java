/*
 * Dialog button handler that just dismisses the dialog it was clicked in, ignoring the activity
 * and which button was pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    DialogDismissListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
