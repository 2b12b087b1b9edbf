/*
 * Dialog button handler that only dismisses the clicked dialog; the activity reference and the
 * button index are not used.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    DialogCancelListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
