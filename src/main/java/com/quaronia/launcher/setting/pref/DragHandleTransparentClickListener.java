/*
 * Maps the transparent checkbox to a drag-handle opacity of 0 when checked or 100 when unchecked.
 * The value is saved through LauncherPrefs and copied onto the opacity slider if that slider
 * exists.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class DragHandleTransparentClickListener implements Preference.OnPreferenceClickListener {
    final SidebarEverywherePrefActivity activity;

    DragHandleTransparentClickListener(SidebarEverywherePrefActivity ctx) {
        activity = ctx;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // A checkbox has already toggled by the time its click listener runs, so isChecked gives
        // the new state: ticking it yields 0, unticking it yields 100.
        int opacity = activity.transparentPref.isChecked() ? 0 : 100;
        LauncherPrefs.setDragHandleOpacity(activity, opacity);
        if (activity.handleOpacityPref != null) {
            activity.handleOpacityPref.setValue(opacity);
        }
        return false;
    }
}
