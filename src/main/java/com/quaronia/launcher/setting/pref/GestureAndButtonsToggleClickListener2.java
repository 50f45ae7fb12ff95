package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

/**
 * This mirrors the first toggle, for double-tap screen-off, and uses request code 3102.
 */
final class GestureAndButtonsToggleClickListener2 implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    GestureAndButtonsToggleClickListener2(GestureAndButtonsPrefActivity gestureAndButtonsPrefActivity) {
        this.activity = gestureAndButtonsPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        if (this.activity.desktopDoubleTapScreenOffPref.isChecked()) {
            GestureAndButtonsPrefActivity.showDisableDialog(this.activity, 3102);
            this.activity.desktopDoubleTapScreenOffPref.setChecked(false);
        } else if (!this.activity.homeButtonScreenOffPref.isChecked()) {
            this.activity.deactivateAdmin(this.activity);
        }
        return false;
    }
}
