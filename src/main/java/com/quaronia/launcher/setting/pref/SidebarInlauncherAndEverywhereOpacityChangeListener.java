/*
 * Stores a new drag-handle opacity for the combined in-launcher and everywhere screen and keeps
 * its transparent checkbox consistent. The string value is parsed as a float and truncated, so
 * "99.9" is stored as 99.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.setting.data.LauncherPrefs;

final class SidebarInlauncherAndEverywhereOpacityChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    SidebarInlauncherAndEverywhereOpacityChangeListener(SidebarInlauncherAndEverywherePrefActivity sidebarInlauncherAndEverywherePrefActivity) {
        this.activity = sidebarInlauncherAndEverywherePrefActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.notePreferenceChange(preference, newValue);
        int opacity = (int) Float.parseFloat((String) newValue);
        LauncherPrefs.setDragHandleOpacity(this.activity, opacity);
        // A nonzero opacity unchecks transparent. Zero leaves the box alone, and a null checkbox
        // is skipped.
        if (opacity != 0 && this.activity.transparentPref != null) {
            this.activity.transparentPref.setChecked(false);
        }
        return true;
    }
}
