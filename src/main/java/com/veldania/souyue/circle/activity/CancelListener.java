/*
 * When the dialog is cancelled, this tells the member helper to cancel its work for the activity's
 * current blogId.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final DetailActivity0001 activity;

    CancelListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.memberHelper.cancel(activity.blogId);
    }
}
