package com.quaronia.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Stores the icon background's alpha (255 less the transparency the bar shows) and puts the
 * transparency in the row's summary.
 */
final class IconBgTransparentConfirmListener implements DialogInterface.OnClickListener {
    final DrawerPrefActivity activity;
    private final Activity dialogActivity;
    private final SeekBar seekBar;

    IconBgTransparentConfirmListener(DrawerPrefActivity activity, Activity dialogActivity, SeekBar seekBar) {
        this.activity = activity;
        this.dialogActivity = dialogActivity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The bar shows transparency and the pref holds alpha, so the two are inverted: progress
        // 51 stores alpha 204.
        LauncherPrefs.setDrawerIconBgAlpha(dialogActivity, 255 - seekBar.getProgress());
        // Integer percent of 255, rounded down: 51 shows "20%", 255 shows "100%".
        activity.iconBgTransparentPref.setSummary(seekBar.getProgress() * 100 / 255 + "%");
    }
}
