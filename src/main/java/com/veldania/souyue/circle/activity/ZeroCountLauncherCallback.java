package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;
import com.veldania.souyue.utils.ActivityLauncher;

/**
 * Opens the launcher page only when the helper's count is zero.
 */
final class ZeroCountLauncherCallback implements DataCallback {
    final DetailActivity activity;

    ZeroCountLauncherCallback(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object object) {
        if (activity.requestHelper.getCount() == 0) {
            // The count passed here is therefore always 0.
            ActivityLauncher.open(activity, activity.requestHelper.getCount());
        }
    }
}
