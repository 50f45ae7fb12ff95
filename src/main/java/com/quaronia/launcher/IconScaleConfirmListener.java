/*
 * Turns the seek bar's progress, read when the dialog's OK is pressed, into a scale factor and
 * saves it through LauncherPrefs, using the dialog's activity as the context.
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.SeekBar;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Stores the icon scale the bar shows (progress 0 is 50 %) and puts it in the row's summary.
 */
final class IconScaleConfirmListener implements DialogInterface.OnClickListener {
    final DrawerPrefActivity activity;
    private final Preference preference;
    private final Activity dialogActivity;
    private final SeekBar seekBar;

    IconScaleConfirmListener(DrawerPrefActivity activity, Preference preference, Activity dialogActivity, SeekBar seekBar) {
        this.activity = activity;
        this.preference = preference;
        this.dialogActivity = dialogActivity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The float divisor keeps the fraction, so progress 30 stores (30 + 50) / 100f = 0.8.
        LauncherPrefs.setDrawerIconScale(dialogActivity, (seekBar.getProgress() + 50) / 100f);
        // The leftmost addition runs before the string join, so progress 30 shows "80%", not
        // "3050%".
        preference.setSummary(seekBar.getProgress() + 50 + "%");
    }
}
