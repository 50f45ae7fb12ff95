/*
 * Handles a tap on the landscape grid size row: passes the row to
 * LauncherSetting.notePreferenceClick, then opens the activity's landscape rows-and-columns dialog
 * and reports the click as handled.
 */
package com.quaronia.launcher;

import android.preference.Preference;

/**
 * The landscape grid size row: asks for rows and columns.
 */
final class DrawerLandscapeGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    DrawerLandscapeGridSizeClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        DrawerPrefActivity.showLandscapeGridSizeDialog(activity, activity);
        return true;
    }
}
