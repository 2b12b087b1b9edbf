/*
 * View click handler that closes the activity's statusDialog and then opens a screen through
 * ActivityLauncher.launchByStatus, chosen by the member status that memberHelper holds at click
 * time.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.ActivityLauncher;

final class DismissAndSwitchListener implements android.view.View.OnClickListener {
    final DetailActivity0001 activity;

    DismissAndSwitchListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.statusDialog.dismiss();
        ActivityLauncher.launchByStatus(activity, activity.memberHelper.getStatus());
    }
}
