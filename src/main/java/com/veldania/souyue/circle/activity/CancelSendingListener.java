/*
 * When the dialog is cancelled, calls the activity's memberHelper.cancel with the activity's
 * current blogId, read at cancel time.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class CancelSendingListener implements android.content.DialogInterface.OnCancelListener {
	final DetailActivity0001 activity;

	CancelSendingListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		activity.memberHelper.cancel(activity.blogId);
	}
}
