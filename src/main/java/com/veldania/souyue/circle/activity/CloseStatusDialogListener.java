/*
 * Click listener that dismisses the activity's statusDialog, reached through the activity field,
 * so that dialog must exist before a click.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class CloseStatusDialogListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	CloseStatusDialogListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.statusDialog.dismiss();
	}
}
