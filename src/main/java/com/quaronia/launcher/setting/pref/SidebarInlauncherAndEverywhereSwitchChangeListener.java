/*
 * Keeps the drag handle's enabled state in line with a switch change.
 * LauncherSetting.setDragHandleEnabled is called only when the new value differs from
 * handleEnablePref's checked state. A change that already matches is simply accepted.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

final class SidebarInlauncherAndEverywhereSwitchChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    SidebarInlauncherAndEverywhereSwitchChangeListener(SidebarInlauncherAndEverywherePrefActivity sidebarInlauncherAndEverywherePrefActivity) {
        this.activity = sidebarInlauncherAndEverywherePrefActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // For example, switching on while handleEnablePref is unchecked records the click and
        // enables the handle. Switching on while it is already checked skips both steps.
        if (((Boolean) newValue).booleanValue()) {
            if (!this.activity.handleEnablePref.isChecked()) {
                LauncherSetting.notePreferenceClick(preference);
                LauncherSetting.setDragHandleEnabled(this.activity, true);
            }
        } else if (this.activity.handleEnablePref.isChecked()) {
            LauncherSetting.notePreferenceClick(preference);
            LauncherSetting.setDragHandleEnabled(this.activity, false);
        }
        return true;
    }
}
