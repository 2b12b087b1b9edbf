/*
 * Holds one share content and, on a dialog click, passes it with the activity to
 * DetailActivity0001.access$5400.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.share.ShareContent2;

final class ShareChooserListener implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;
	final ShareContent2 content;

	ShareChooserListener(DetailActivity0001 activity1 , ShareContent2 sharecontent2) {
		activity = activity1;
		content = sharecontent2;
	}

	/**
	 * The index i is not read, so any item of the dialog leads to the same call.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
		DetailActivity0001.access$5400(activity, content);
	}
}
