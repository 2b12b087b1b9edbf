package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$36 implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;

	DetailActivity0001$36(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// Any button on this dialog runs access$3500. The index is ignored.
		DetailActivity0001.access$3500(activity);
	}
}
