package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class RefreshCallback implements DataCallback {
    final DetailLoadModuleActivity activity;

    RefreshCallback(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    /**
     * Any result, whatever its value, refreshes the activity's update state.
     */
    public final void onResult(Object result) {
        DetailLoadModuleActivity.refreshUpdateState(activity);
    }
}
