/*
 * Click handler for the small text size: applies it to the open activity, stores "small" as the
 * saved text size, then calls DetailActivity0001.access$6400.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.PreferenceUtils;

final class SaveSmallFontListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	SaveSmallFontListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.setFontSmall();
		PreferenceUtils.getInstance();
		PreferenceUtils.getInstance();
		PreferenceUtils.saveTextSize("small", activity);
		DetailActivity0001.access$6400(activity);
	}
}
