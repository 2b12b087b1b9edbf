package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.callback.DataCallback;

final class DetailActivity0001$31 implements DataCallback {
	final DetailActivity0001 activity;

	DetailActivity0001$31(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onResult(Object obj) {
		// Ignores the result object and only runs access$3200.
		DetailActivity0001.access$3200(activity);
	}
}
