/*
 * Handles a tap on the drawer text size row: passes the row to
 * LauncherSetting.notePreferenceClick, then opens the activity's label size dialog and reports the
 * click as handled.
 */
package com.quaronia.launcher;

import android.preference.Preference;

/**
 * The text size row: asks for the label size.
 */
final class DrawerTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    DrawerTextSizeClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        DrawerPrefActivity.showTextSizeDialog(activity, activity);
        return true;
    }
}
