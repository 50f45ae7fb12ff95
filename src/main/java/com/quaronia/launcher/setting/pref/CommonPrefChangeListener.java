/*
 * Reacts to a boolean switch change in CommonPrefActivity. It records the change, then calls
 * onSwitchEnabled or onSwitchDisabled only when the new value differs from the switch's current
 * checked state.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

final class CommonPrefChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonPrefActivity activity;

    CommonPrefChangeListener(CommonPrefActivity ctx) {
        activity = ctx;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
                                            Object newValue) {

        LauncherSetting.notePreferenceChange(preference, newValue);
        CommonPrefActivity.noteSwitchChange(activity);
        // switchPref still shows the old state while this listener runs, so comparing it with
        // newValue detects a real flip. For example, old false and new true enables, while a
        // repeated value only gets logged. A non-Boolean newValue would make the cast throw.
        if ((Boolean) newValue) {
            if (!activity.switchPref.isChecked()) {
                LauncherSetting.notePreferenceClick(preference);
                LauncherSetting.onSwitchEnabled(activity);
            }
        } else if (activity.switchPref.isChecked()) {
            LauncherSetting.notePreferenceClick(preference);
            LauncherSetting.onSwitchDisabled(activity);
        }
        // Returning true lets the framework store and display the new value.
        return true;
    }
}
