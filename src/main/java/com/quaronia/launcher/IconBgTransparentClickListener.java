/*
 * Handles a tap on the icon background row: passes the row to LauncherSetting.notePreferenceClick,
 * then opens the activity's transparency dialog and reports the click as handled.
 */
package com.quaronia.launcher;

import android.preference.Preference;

/**
 * The icon background row: asks for its transparency.
 */
final class IconBgTransparentClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    IconBgTransparentClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        DrawerPrefActivity.showIconBgTransparentDialog(activity, activity);
        return true;
    }
}
