/*
 * Data callback that launches the status-based screen only when the member helper's status is 0,
 * passing that status to ActivityLauncher. Any other status does nothing.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;
import com.veldania.souyue.utils.ActivityLauncher;

final class ZeroCountLauncherCallback implements DataCallback {
    final DetailActivity0001 activity;

    ZeroCountLauncherCallback(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onResult(Object object) {
        if (activity.memberHelper.getStatus() == 0) {
            ActivityLauncher.launchByStatus(activity, activity.memberHelper.getStatus());
        }
    }
}
