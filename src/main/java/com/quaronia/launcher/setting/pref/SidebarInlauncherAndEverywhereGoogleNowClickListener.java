/*
 * Broadcasts the current checked state of the checkbox held at construction whenever the row is
 * clicked on the combined in-launcher and everywhere screen. A checked box also turns the stored
 * sidebar option off and hands the return value to LauncherSetting.handleCheckedPreference.
 */
package com.quaronia.launcher.setting.pref;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.setting.data.LauncherPrefs;

final class SidebarInlauncherAndEverywhereGoogleNowClickListener implements Preference.OnPreferenceClickListener {
    private final CheckBoxPreference checkBox;
    final SidebarInlauncherAndEverywherePrefActivity activity;

    SidebarInlauncherAndEverywhereGoogleNowClickListener(SidebarInlauncherAndEverywherePrefActivity sidebarInlauncherAndEverywherePrefActivity, CheckBoxPreference checkBoxPreference) {
        this.activity = sidebarInlauncherAndEverywherePrefActivity;
        this.checkBox = checkBoxPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        Intent intent = new Intent("com.quaronia.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW");
        intent.putExtra("extra_boolean", this.checkBox.isChecked());
        // The broadcast is sent for both states, before the stored option is touched.
        this.activity.sendBroadcast(intent);
        // This stays false for an unchecked box, so the default click handling runs.
        boolean result = false;
        if (this.checkBox.isChecked()) {
            LauncherPrefs.setSidebarOptionEnabled(this.activity, false);
            result = LauncherSetting.handleCheckedPreference(this.activity, this.checkBox);
        }
        return result;
    }
}
