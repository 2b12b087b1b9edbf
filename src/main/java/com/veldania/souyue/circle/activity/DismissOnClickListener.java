/*
 * Dialog button handler that dismisses the clicked dialog, using neither the button index nor the
 * activity it holds.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    DismissOnClickListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
