/*
 * Turns seek bar moves into the system screen brightness, then applies and saves that value for
 * the activity through BrightnessUtils.
 */
package com.veldania.souyue.circle.activity;

import android.widget.SeekBar;

import com.veldania.souyue.utils.BrightnessUtils;

final class SystemBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final DetailActivity0001 activity;

    SystemBrightnessSeekListener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress below 10 is raised to 10, for example 3 becomes 10, while 10 and above pass
        // unchanged.
        int brightness = seekBar.getProgress();
        if (brightness < 10)
            brightness = 10;
        android.provider.Settings.System.putInt(activity.getContentResolver(), "screen_brightness", brightness);
        // Reads the value back from system settings, defaulting to -1 when the setting is absent.
        brightness = android.provider.Settings.System.getInt(activity.getContentResolver(), "screen_brightness", -1);
        BrightnessUtils.setBrightness(activity, brightness);
        BrightnessUtils.saveBrightness(activity, brightness);
    }
}
