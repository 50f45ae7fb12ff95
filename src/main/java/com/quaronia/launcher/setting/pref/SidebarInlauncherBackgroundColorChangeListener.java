/*
 * Resets the in-launcher sidebar colour preference when the background mode changes. The new value
 * is compared with the stored mode, and only a different value sets the colour to one of two
 * resource defaults.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;
import android.text.TextUtils;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;

final class SidebarInlauncherBackgroundColorChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    SidebarInlauncherBackgroundColorChangeListener(SidebarInlauncherAndEverywherePrefActivity sidebarInlauncherAndEverywherePrefActivity) {
        this.activity = sidebarInlauncherAndEverywherePrefActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.notePreferenceChange(preference, newValue);
        String value = newValue.toString();
        // Selecting the mode that is already stored keeps the current colour.
        if (!TextUtils.equals(value, LauncherPrefs.getSidebarBackgroundMode(this.activity))) {
            // Only the exact string "not full screen" picks the not-full-screen colour. Any other
            // differing value picks the full-screen colour.
            if (TextUtils.equals(value, "not full screen")) {
                this.activity.inLauncherColorPref.setColor(this.activity.getResources().getColor(R.color.sidebar_background_color_not_full_screen));
            } else {
                this.activity.inLauncherColorPref.setColor(this.activity.getResources().getColor(R.color.sidebar_background_color_full_screen));
            }
        }
        // The change is always accepted, so the list stores the new mode.
        return true;
    }
}
