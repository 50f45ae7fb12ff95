/*
 * Records a click on a desktop screen-management checkbox. If the checkbox held at construction is
 * checked at that moment, it turns the stored desktop option off through LauncherPrefs.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class DesktopScreenManagementCheckListener implements Preference.OnPreferenceClickListener {
    private final CheckBoxPreference checkBox;
    final DesktopScreenManagementPrefActivity activity;

    DesktopScreenManagementCheckListener(DesktopScreenManagementPrefActivity desktopScreenManagementPrefActivity, CheckBoxPreference checkBoxPreference) {
        this.activity = desktopScreenManagementPrefActivity;
        this.checkBox = checkBoxPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        DesktopScreenManagementPrefActivity.notePreferenceClick(preference);
        // Only the checked state acts. An unchecked box leaves the stored option as it is.
        if (this.checkBox.isChecked()) {
            LauncherPrefs.setDesktopOptionEnabled(this.activity, false);
        }
        // The click is always reported as handled.
        return true;
    }
}
