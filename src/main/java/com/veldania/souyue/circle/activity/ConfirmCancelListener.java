package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

/**
 * Calls confirmExit, exactly as ConfirmExitListener does.
 */
final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    ConfirmCancelListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.confirmExit();
    }
}
