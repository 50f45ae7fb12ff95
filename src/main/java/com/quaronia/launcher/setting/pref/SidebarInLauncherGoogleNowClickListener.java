/*
 * Reacts to a click on the in-launcher checkbox held at construction by broadcasting its current
 * checked state. When the box is checked, it also turns the stored sidebar option off and lets
 * LauncherSetting.handleCheckedPreference decide the return value.
 */
package com.quaronia.launcher.setting.pref;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.setting.data.LauncherPrefs;

final class SidebarInLauncherGoogleNowClickListener implements Preference.OnPreferenceClickListener {
    private final CheckBoxPreference checkBox;
    final SidebarInLauncherPrefActivity activity;

    SidebarInLauncherGoogleNowClickListener(SidebarInLauncherPrefActivity sidebarInLauncherPrefActivity, CheckBoxPreference checkBoxPreference) {
        this.activity = sidebarInLauncherPrefActivity;
        this.checkBox = checkBoxPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        Intent intent = new Intent("com.quaronia.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW");
        // The broadcast goes out for both states, before any stored setting changes.
        intent.putExtra("extra_boolean", this.checkBox.isChecked());
        this.activity.sendBroadcast(intent);
        // An unchecked box returns false, which leaves the click to the default handling.
        boolean result = false;
        if (this.checkBox.isChecked()) {
            LauncherPrefs.setSidebarOptionEnabled(this.activity, false);
            result = LauncherSetting.handleCheckedPreference(this.activity, this.checkBox);
        }
        return result;
    }
}
