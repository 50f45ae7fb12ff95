/*
 * Stores a new drag-handle opacity for the sidebar-everywhere screen and keeps the transparent
 * checkbox consistent with it. The value arrives as a string, is parsed as a float and is
 * truncated to an int, so "37.8" becomes 37.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.setting.data.LauncherPrefs;

final class SidebarEverywhereOpacityChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarEverywherePrefActivity activity;

    SidebarEverywhereOpacityChangeListener(SidebarEverywherePrefActivity sidebarEverywherePrefActivity) {
        this.activity = sidebarEverywherePrefActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.notePreferenceChange(preference, newValue);
        int opacity = (int) Float.parseFloat((String) newValue);
        LauncherPrefs.setDragHandleOpacity(this.activity, opacity);
        // Any nonzero opacity unchecks the transparent box. Zero leaves it as it is, and a missing
        // checkbox is skipped.
        if (opacity != 0 && this.activity.transparentPref != null) {
            this.activity.transparentPref.setChecked(false);
        }
        return true;
    }
}
