/*
 * Ignores whatever result arrives and only calls DetailActivity0001.access$1700 on the activity it
 * was built with.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class ReloadOnResultCallback implements DataCallback {
	final DetailActivity0001 activity;

	ReloadOnResultCallback(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onResult(Object obj) {
		DetailActivity0001.access$1700(activity);
	}
}
