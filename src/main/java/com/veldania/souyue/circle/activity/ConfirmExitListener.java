/*
 * Dialog button handler that runs the activity's confirmExit for any button it is attached to; it
 * makes no dismiss call itself.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ConfirmExitListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.confirmExit();
    }
}
