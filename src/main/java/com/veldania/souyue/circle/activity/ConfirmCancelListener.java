/*
 * Dialog button handler that passes the click to the activity's confirmExit, whichever button was
 * pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ConfirmCancelListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.confirmExit();
    }
}
