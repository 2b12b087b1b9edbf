/*
 * Dialog button listener that calls DetailActivity0001.access$3500 on its activity, the same step
 * ExitOnClickListener takes, for any button index.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DiscardCommentExitListener implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;

	DiscardCommentExitListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		DetailActivity0001.access$3500(activity);
	}
}
