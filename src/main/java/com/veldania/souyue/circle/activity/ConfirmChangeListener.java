/*
 * Dialog button handler that closes the dialog, then asks the activity's circleRequest to request
 * navigation for its srpId with the current user's token from UserManager.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.UserManager;

final class ConfirmChangeListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ConfirmChangeListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.circleRequest.requestNavigation(activity.srpId, UserManager.getInstance().getToken());
    }
}
