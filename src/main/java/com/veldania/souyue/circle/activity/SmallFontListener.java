/*
 * Switches to the small font. It sets the font on the activity, stores "small" as the text size
 * preference, then applies the size.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.PreferenceUtils;

final class SmallFontListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    SmallFontListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setFontSmall();
        PreferenceUtils.saveTextSize("small", activity);
        activity.applyFontSize();
    }
}
