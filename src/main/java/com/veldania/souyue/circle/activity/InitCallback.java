package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

/**
 * Ignores the callback data and reinitialises the activity's data.
 */
final class InitCallback implements DataCallback {
    final DetailActivity activity;

    InitCallback(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object object) {
        activity.initData();
    }
}
