/*
 * Data callback that ignores the result object and, on every result, including null, calls
 * DetailActivity0001.access$3200 with the activity.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class RefreshCallback implements DataCallback {
    final DetailActivity0001 activity;

    RefreshCallback(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onResult(Object result) {
        DetailActivity0001.access$3200(activity);
    }
}
