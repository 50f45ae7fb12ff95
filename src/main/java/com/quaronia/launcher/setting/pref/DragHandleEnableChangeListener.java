/*
 * Turns the drag handle on or off through LauncherSetting.setDragHandleEnabled, but only when the
 * enable switch of SidebarEverywherePrefActivity actually changes state.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

final class DragHandleEnableChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarEverywherePrefActivity activity;

    DragHandleEnableChangeListener(SidebarEverywherePrefActivity ctx) {
        activity = ctx;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
                                            Object newValue) {

        // handleEnablePref still holds the old state here. Old false with new true enables the
        // handle, old true with new false disables it, and the same value twice does nothing.
        // newValue must be a Boolean or the cast throws.
        if ((Boolean) newValue) {
            if (!activity.handleEnablePref.isChecked()) {
                LauncherSetting.notePreferenceClick(preference);
                LauncherSetting.setDragHandleEnabled(activity, true);
            }
        } else if (activity.handleEnablePref.isChecked()) {
            LauncherSetting.notePreferenceClick(preference);
            LauncherSetting.setDragHandleEnabled(activity, false);
        }
        // The change is always accepted, so the switch shows and keeps the new value.
        return true;
    }
}
