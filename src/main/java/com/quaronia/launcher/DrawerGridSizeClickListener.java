/*
 * Handles a tap on the drawer's portrait grid size preference by recording the click and opening
 * the rows and columns dialog.
 */
package com.quaronia.launcher;

import android.preference.Preference;

/**
 * The portrait grid size row: asks for rows and columns.
 */
final class DrawerGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    DrawerGridSizeClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        DrawerPrefActivity.showGridSizeDialog(activity, activity);
        // Returning true marks the click as handled, so the preference's default click action does
        // not run.
        return true;
    }
}
