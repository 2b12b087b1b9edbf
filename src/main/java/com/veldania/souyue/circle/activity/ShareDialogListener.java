/*
 * Click handler that dismisses the status dialog, then launches the screen ActivityLauncher picks
 * for the member helper's current status.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.ActivityLauncher;

final class ShareDialogListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    ShareDialogListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.statusDialog.dismiss();
        ActivityLauncher.launchByStatus(activity, activity.memberHelper.getStatus());
    }
}
