/*
 * Handles a new slide orientation choice: the choice is recorded, the summary shows its label, and
 * returning true lets the list save it.
 */
package com.quaronia.launcher;

import android.preference.Preference;

import com.quaronia.launcher.util.ListPrefSummaryHelper;

/**
 * The slide orientation list: shows the choice and lets the list store it.
 */
final class SlideOrientationChangeListener implements Preference.OnPreferenceChangeListener {
    final DrawerPrefActivity activity;

    SlideOrientationChangeListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.notePreferenceChange(preference, newValue);
        // newValue is cast to String, as a list preference's value is, and the helper builds the
        // summary text from it.
        preference.setSummary(ListPrefSummaryHelper.getSummary(activity, (String) newValue));
        return true;
    }
}
