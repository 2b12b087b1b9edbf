package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

/**
 * Ignores the callback data and reloads the activity.
 */
final class ReloadCallback implements DataCallback {
    final DetailActivity activity;

    ReloadCallback(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object object) {
        activity.reload();
    }
}
