/*
 * Switches the detail page to the big font. It sets the font on the activity, saves "big" as the
 * text size preference, then applies the size.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.PreferenceUtils;

final class BigFontListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    BigFontListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setFontBig();
        PreferenceUtils.saveTextSize("big", activity);
        activity.applyFontSize();
    }
}
