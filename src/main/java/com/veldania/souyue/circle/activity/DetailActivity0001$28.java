package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$28 implements android.content.DialogInterface.OnCancelListener {
	final DetailActivity0001 activity;

	DetailActivity0001$28(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		// Calls memberHelper.cancel for blogId when the dialog is cancelled.
		activity.memberHelper.cancel(activity.blogId);
	}
}
