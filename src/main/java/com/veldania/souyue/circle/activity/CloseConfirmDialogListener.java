/*
 * Click listener that dismisses the activity's confirmDialog, reached through the activity field,
 * so that dialog must exist before a click.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class CloseConfirmDialogListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	CloseConfirmDialogListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.confirmDialog.dismiss();
	}
}
