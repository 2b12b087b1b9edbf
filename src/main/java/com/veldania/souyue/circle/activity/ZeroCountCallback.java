package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;
import com.veldania.souyue.utils.ActivityLauncher;

final class ZeroCountCallback implements DataCallback {
    final DetailLoadModuleActivity activity;

    ZeroCountCallback(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the updates screen only when the update count is zero, passing that count along.
     */
    public final void onResult(Object result) {
        if (activity.updateHelper.getUpdateCount() == 0) {
            ActivityLauncher.showUpdates(activity, activity.updateHelper.getUpdateCount());
        }
    }
}
