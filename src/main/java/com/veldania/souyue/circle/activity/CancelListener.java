package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

/**
 * Cancelling the dialog cancels the request registered under requestTag.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final DetailActivity activity;

    CancelListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.requestHelper.cancelRequest(activity.requestTag);
    }
}
