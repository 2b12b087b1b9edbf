package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$38 implements android.content.DialogInterface.OnClickListener {
	final DetailActivity0001 activity;

	DetailActivity0001$38(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// Only dismisses the dialog that was clicked; the button index is unused.
		dialoginterface.dismiss();
	}
}
