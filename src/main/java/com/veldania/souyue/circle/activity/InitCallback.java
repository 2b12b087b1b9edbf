/*
 * Data callback that ignores its result object and runs the activity's initData when called.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class InitCallback implements DataCallback {
    final DetailActivity0001 activity;

    InitCallback(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onResult(Object object) {
        activity.initData();
    }
}
