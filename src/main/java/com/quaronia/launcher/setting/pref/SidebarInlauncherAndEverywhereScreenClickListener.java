package com.quaronia.launcher.setting.pref;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.quaronia.launcher.LauncherSetting;

/**
 * Records the click on the row and on the nested preference screen supplied when this listener was
 * built; the screen itself opens it.
 */
final class SidebarInlauncherAndEverywhereScreenClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;
    private final PreferenceScreen screen;

    SidebarInlauncherAndEverywhereScreenClickListener(SidebarInlauncherAndEverywherePrefActivity sidebarInlauncherAndEverywherePrefActivity, PreferenceScreen preferenceScreen) {
        this.activity = sidebarInlauncherAndEverywherePrefActivity;
        this.screen = preferenceScreen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        LauncherSetting.notePreferenceClick(this.screen);
        // Returning false lets the default click handling still run.
        return false;
    }
}
