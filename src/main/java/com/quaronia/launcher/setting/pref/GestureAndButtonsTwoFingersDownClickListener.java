/*
 * Handles a click on the two-finger-down gesture preference by recording the click and opening
 * LauncherSetting's action chooser for that preference. Returning false keeps the default click
 * handling.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

final class GestureAndButtonsTwoFingersDownClickListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    GestureAndButtonsTwoFingersDownClickListener(GestureAndButtonsPrefActivity ctx) {
        activity = ctx;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        LauncherSetting.showActionChooser(activity, preference);
        return false;
    }
}
