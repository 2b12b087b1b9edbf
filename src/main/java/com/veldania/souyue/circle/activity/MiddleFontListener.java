/*
 * Switches to the middle font. It sets the font on the activity, stores "middle" as the text size
 * preference, then applies the size.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.PreferenceUtils;

final class MiddleFontListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    MiddleFontListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setFontMiddle();
        PreferenceUtils.saveTextSize("middle", activity);
        activity.applyFontSize();
    }
}
