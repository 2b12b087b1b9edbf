/*
 * Data callback that ignores its result and reloads the detail activity when called.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class ReloadCallback implements DataCallback {
    final DetailActivity0001 activity;

    ReloadCallback(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onResult(Object object) {
        activity.reload();
    }
}
