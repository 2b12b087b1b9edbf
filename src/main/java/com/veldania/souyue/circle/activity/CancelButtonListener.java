/*
 * Dialog button listener that only dismisses its own dialog; the stored activity and the button
 * index go unused.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class CancelButtonListener implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;

	CancelButtonListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
