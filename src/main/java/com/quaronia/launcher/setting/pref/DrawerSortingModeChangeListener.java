/*
 * Applies a drawer sorting mode chosen from a list preference whose values are numeric strings.
 * The manual-sort checkbox is enabled only for mode 0, and choosing mode 3 also launches
 * DraggableGridViewPagerTestActivity.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.quaronia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.quaronia.launcher.LauncherSetting;

final class DrawerSortingModeChangeListener implements Preference.OnPreferenceChangeListener {
    final DrawerSortingPrefActivity activity;

    DrawerSortingModeChangeListener(DrawerSortingPrefActivity drawerSortingPrefActivity) {
        this.activity = drawerSortingPrefActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled;
        LauncherSetting.notePreferenceChange(preference, newValue);
        // A value that is not numeric makes Integer.parseInt throw NumberFormatException.
        int mode = Integer.parseInt((String) newValue);
        if (mode == 3) {
            DraggableGridViewPagerTestActivity.launch(this.activity);
            // If the current mode is not already 3, the change is rejected: the list keeps its old
            // value and sortingMode stays as it was. For example, going from 1 to 3 launches the
            // activity and returns false.
            if (this.activity.sortingMode != 3) {
                return false;
            }
        }
        this.activity.sortingMode = mode;
        CheckBoxPreference manualSortPref = this.activity.manualSortPref;
        if (this.activity.sortingMode == 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        manualSortPref.setEnabled(enabled);
        return true;
    }
}
