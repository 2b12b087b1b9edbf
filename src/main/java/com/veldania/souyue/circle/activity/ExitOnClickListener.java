/*
 * Dialog button listener that calls DetailActivity0001.access$3500 on its activity, whichever
 * button index it receives.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ExitOnClickListener implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;

	ExitOnClickListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		DetailActivity0001.access$3500(activity);
	}
}
