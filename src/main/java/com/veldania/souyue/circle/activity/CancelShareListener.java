/*
 * Dialog button listener that just dismisses its dialog, whatever button index arrives, and
 * changes no state of the activity it holds.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class CancelShareListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    CancelShareListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface diaDialogInterface, int id) {
        diaDialogInterface.dismiss();
    }
}
