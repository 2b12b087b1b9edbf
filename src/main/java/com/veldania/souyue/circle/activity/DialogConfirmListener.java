/*
 * Dialog button listener that hands every click to the activity's onDialogConfirm, whichever
 * button index it receives.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;

	DialogConfirmListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.onDialogConfirm();
	}
}
