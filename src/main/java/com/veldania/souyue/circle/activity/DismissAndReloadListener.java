/*
 * Dismisses the activity's statusDialog first, then calls DetailActivity0001.access$1700 on the
 * activity.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DismissAndReloadListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	DismissAndReloadListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.statusDialog.dismiss();
		DetailActivity0001.access$1700(activity);
	}
}
