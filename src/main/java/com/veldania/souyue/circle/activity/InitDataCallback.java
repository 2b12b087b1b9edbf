/*
 * Data callback that ignores its result object and calls DetailActivity0001.access$3200 on the
 * activity each time it fires.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class InitDataCallback implements DataCallback {
	final DetailActivity0001 activity;

	InitDataCallback(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onResult(Object obj) {
		DetailActivity0001.access$3200(activity);
	}
}
