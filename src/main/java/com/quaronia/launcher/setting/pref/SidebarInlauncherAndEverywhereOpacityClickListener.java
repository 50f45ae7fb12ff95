/*
 * Turns a click on the transparent checkbox into a stored opacity: checked gives 0 and unchecked
 * gives 100. The same value is pushed into the handle opacity preference when it exists, so the
 * two controls agree.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class SidebarInlauncherAndEverywhereOpacityClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    SidebarInlauncherAndEverywhereOpacityClickListener(SidebarInlauncherAndEverywherePrefActivity sidebarInlauncherAndEverywherePrefActivity) {
        this.activity = sidebarInlauncherAndEverywherePrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int opacity;
        // transparentPref is used without a null check here, unlike handleOpacityPref below.
        if (this.activity.transparentPref.isChecked()) {
            opacity = 0;
        } else {
            opacity = 100;
        }
        LauncherPrefs.setDragHandleOpacity(this.activity, opacity);
        if (this.activity.handleOpacityPref != null) {
            this.activity.handleOpacityPref.setValue(opacity);
        }
        // Returns false so the default click handling still runs.
        return false;
    }
}
