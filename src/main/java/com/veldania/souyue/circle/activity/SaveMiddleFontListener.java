/*
 * Click handler for the middle text size: applies it to the open activity, stores "middle" as the
 * saved text size, then calls DetailActivity0001.access$6400.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.PreferenceUtils;

final class SaveMiddleFontListener implements View.OnClickListener {
	final DetailActivity0001 activity;

	SaveMiddleFontListener(DetailActivity0001 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.setFontMiddle();
		PreferenceUtils.getInstance();
		PreferenceUtils.getInstance();
		PreferenceUtils.saveTextSize("middle", activity);
		DetailActivity0001.access$6400(activity);
	}
}
