/*
 * Dialog button handler whose only action is dismissing the dialog it belongs to; the activity and
 * the button index go unused.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    DialogCloseListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
