package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final DetailLoadModuleActivity activity;

    CancelListener(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    /**
     * When the dialog is cancelled, the update count kept for interestId is cleared.
     */
    public final void onCancel(DialogInterface dialog) {
        activity.updateHelper.clearUpdateCount(activity.interestId);
    }
}
