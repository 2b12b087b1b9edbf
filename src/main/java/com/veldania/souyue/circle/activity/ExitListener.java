package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

/**
 * Exits the activity when the dialog button is pressed.
 */
final class ExitListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    ExitListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.exit();
    }
}
