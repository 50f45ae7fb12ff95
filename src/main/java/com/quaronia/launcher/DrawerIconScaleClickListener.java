/*
 * Handles a tap on the drawer icon size row: passes the row to
 * LauncherSetting.notePreferenceClick, then opens the activity's icon scale dialog for that row
 * and reports the click as handled.
 */
package com.quaronia.launcher;

import android.preference.Preference;

/**
 * The icon size row: asks for the scale.
 */
final class DrawerIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    DrawerIconScaleClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        DrawerPrefActivity.showIconScaleDialog(activity, activity, preference);
        return true;
    }
}
