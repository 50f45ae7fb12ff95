/*
 * On the dialog's button, saves the seek bar's position as the drawer label scale and shows that
 * position as a percent in the settings row.
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Stores the label size the bar shows, in percent, and puts it in the row's summary.
 */
final class TextSizeConfirmListener implements DialogInterface.OnClickListener {
    final DrawerPrefActivity activity;
    private final Activity dialogActivity;
    private final SeekBar seekBar;

    TextSizeConfirmListener(DrawerPrefActivity activity, Activity dialogActivity, SeekBar seekBar) {
        this.activity = activity;
        this.dialogActivity = dialogActivity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Progress is in percent, so dividing by 100f gives a factor: 85 becomes 0.85f, 100
        // becomes 1.0f.
        LauncherPrefs.setDrawerTextSize(dialogActivity, seekBar.getProgress() / 100f);
        activity.textSizePref.setSummary(seekBar.getProgress() + "%");
    }
}
