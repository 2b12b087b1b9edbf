package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class ReloadCallback implements DataCallback {
    final DetailLoadModuleActivity activity;

    ReloadCallback(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    /**
     * The result object is ignored, and every call reruns the activity's module-loaded handling.
     */
    public final void onResult(Object result) {
        DetailLoadModuleActivity.onModuleDataLoaded(activity);
    }
}
