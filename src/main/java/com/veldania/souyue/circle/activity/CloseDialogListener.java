/*
 * Dialog button handler whose only action is dismissing the clicked dialog; it leaves the
 * activity's state untouched.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    CloseDialogListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
