/*
 * Data callback that ignores its result and opens a screen through ActivityLauncher.launchByStatus
 * only when memberHelper reports status 0.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;
import com.veldania.souyue.utils.ActivityLauncher;

final class ZeroCountCallback implements DataCallback {
    final DetailActivity0001 activity;

    ZeroCountCallback(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onResult(Object result) {
        // Any other status does nothing.
        if (activity.memberHelper.getStatus() == 0) {
            ActivityLauncher.launchByStatus(activity, activity.memberHelper.getStatus());
        }
    }
}
