/*
 * Click handler for the large text size: applies it to the open activity, stores "big" as the
 * saved text size, then calls DetailActivity0001.access$6400.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.PreferenceUtils;

final class SaveBigFontListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	SaveBigFontListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.setFontBig();
		PreferenceUtils.getInstance();
		PreferenceUtils.getInstance();
		PreferenceUtils.saveTextSize("big", activity);
		DetailActivity0001.access$6400(activity);
	}
}
