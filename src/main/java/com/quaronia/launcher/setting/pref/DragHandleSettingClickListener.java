/*
 * Records a click on the drag-handle settings screen by passing both the clicked preference and
 * the screen given at construction to notePreferenceClick. In SidebarEverywherePrefActivity the
 * listener is set on that same screen, so the one object is noted twice.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.quaronia.launcher.LauncherSetting;

final class DragHandleSettingClickListener implements Preference.OnPreferenceClickListener {
    final SidebarEverywherePrefActivity activity;
    private final PreferenceScreen screen;

    DragHandleSettingClickListener(SidebarEverywherePrefActivity activity, PreferenceScreen screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        LauncherSetting.notePreferenceClick(screen);
        // Returning false lets the PreferenceScreen go on and open its sub-screen as usual.
        return false;
    }
}
