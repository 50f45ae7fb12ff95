/*
 * Records a click on the swipe-down row and opens the shared action chooser for that preference.
 * Returning false keeps the default click handling.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

final class GestureAndButtonsSwipeDownClickListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    GestureAndButtonsSwipeDownClickListener(GestureAndButtonsPrefActivity gestureAndButtonsPrefActivity) {
        this.activity = gestureAndButtonsPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        LauncherSetting.showActionChooser(this.activity, preference);
        return false;
    }
}
