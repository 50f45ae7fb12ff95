/*
 * Handles the desktop double-tap screen-off checkbox on the gestures screen, based on its checked
 * state when the click arrives. When it is checked, the admin notice is shown and the box is
 * unchecked again. When it is unchecked, the admin is deactivated only if home-button screen-off
 * is also off.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

/**
 * This mirrors the home-button toggle, for double-tap screen-off, and uses request code 3102.
 */
final class GestureAndButtonsDesktopDoubleTapScreenOffClickListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    GestureAndButtonsDesktopDoubleTapScreenOffClickListener(GestureAndButtonsPrefActivity gestureAndButtonsPrefActivity) {
        this.activity = gestureAndButtonsPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        if (this.activity.desktopDoubleTapScreenOffPref.isChecked()) {
            GestureAndButtonsPrefActivity.showAdminNoticeDialog(this.activity, 3102);
            // After the notice the box is off again, so this click by itself never leaves it
            // checked.
            this.activity.desktopDoubleTapScreenOffPref.setChecked(false);
        } else if (!this.activity.homeButtonScreenOffPref.isChecked()) {
            this.activity.deactivateAdmin(this.activity);
        }
        // Returning false leaves the click to the default handling.
        return false;
    }
}
