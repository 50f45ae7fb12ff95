package com.quaronia.launcher;

import android.preference.Preference;

/**
 * The opening animation list: records the choice and lets the list store it.
 */
final class TransitionAnimationChangeListener implements Preference.OnPreferenceChangeListener {
    final DrawerPrefActivity activity;

    TransitionAnimationChangeListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.notePreferenceChange(preference, newValue);
        // True lets the list store the new value; no summary changes here.
        return true;
    }
}
