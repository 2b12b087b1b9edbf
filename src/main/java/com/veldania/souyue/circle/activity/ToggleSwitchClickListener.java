/*
 * View click handler that flips the switch preference kept by PreferenceUtils, shows the matching
 * drawable on switchView and asks MainApplication to update its settings.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.PreferenceUtils;

final class ToggleSwitchClickListener implements android.view.View.OnClickListener {
    final DetailActivity0001 activity;

    ToggleSwitchClickListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The stored value decides the direction, not the image: on becomes off with
        // detail_switch_close, off becomes on with detail_switch_open, and each branch calls
        // updateSettings after the write.
        if (PreferenceUtils.getInstance().isSwitchOn(activity)){
            PreferenceUtils.getInstance().setSwitchOn(activity,false);
            activity.switchView.setImageResource(R.drawable.detail_switch_close);
            ((MainApplication)activity.getApplication()).updateSettings();
        }else {
            PreferenceUtils.getInstance().setSwitchOn(activity,true);
            activity.switchView.setImageResource(R.drawable.detail_switch_open);
            ((MainApplication)activity.getApplication()).updateSettings();
        }
    }
}
