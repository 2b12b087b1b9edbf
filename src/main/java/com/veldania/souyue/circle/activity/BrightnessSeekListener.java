/*
 * Turns seek bar movement into a system screen brightness change: the value is written to system
 * settings, read back, then applied and stored through BrightnessUtils. Touch start and stop do
 * nothing.
 */
package com.veldania.souyue.circle.activity;

import android.provider.Settings;
import android.widget.SeekBar;

import com.veldania.souyue.utils.BrightnessUtils;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DetailActivity0001 activity;

    BrightnessSeekListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onStopTrackingTouch(SeekBar arg0) {

    }

    public final void onStartTrackingTouch(SeekBar arg0) {

    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean actionByUser) {
        int temp = seekBar.getProgress();
        // Progress below 10 is raised to 10, so dragging to 4 or to 0 still writes 10.
        if (temp < 10) {
            temp = 10;
        }
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                temp);
        // The value is read back from system settings, with -1 if it is absent, so the window and
        // the saved value follow what the system holds.
        temp = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
        BrightnessUtils.setBrightness(activity, temp);
        BrightnessUtils.saveBrightness(activity, temp);
    }

}
