/*
 * Flips the stored switch preference on each click, shows the matching open or closed image and
 * asks the application to update its settings.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.PreferenceUtils;

final class SwitchToggleListener implements View.OnClickListener
{
    final DetailActivity0001 activity;

    SwitchToggleListener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        PreferenceUtils.getInstance();
        // The branch follows the stored value, so a click always writes its opposite: on becomes
        // off, off becomes on.
        if (PreferenceUtils.isSwitchOn(activity))
        {
            PreferenceUtils.getInstance();
            PreferenceUtils.setSwitchOn(activity, false);
            // Each branch saves the new value before it swaps the image and calls updateSettings.
            activity.switchView.setImageResource(R.drawable.detail_switch_close);
            ((MainApplication) activity.getApplication()).updateSettings();
        } else
        {
            PreferenceUtils.getInstance();
            PreferenceUtils.setSwitchOn(activity, true);
            activity.switchView.setImageResource(R.drawable.detail_switch_open);
            ((MainApplication) activity.getApplication()).updateSettings();
        }
    }
}
