package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;

/**
 * If home-button screen-off was on, this shows the admin notice and clears it. The admin is
 * deactivated only when both screen-off options end up off.
 */
final class GestureAndButtonsHomeButtonScreenOffClickListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    GestureAndButtonsHomeButtonScreenOffClickListener(GestureAndButtonsPrefActivity gestureAndButtonsPrefActivity) {
        this.activity = gestureAndButtonsPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        // The checkbox has already toggled when this runs, so checked means the user just turned
        // it on. Unchecked means it was just turned off, and the admin may go.
        if (this.activity.homeButtonScreenOffPref.isChecked()) {
            // Request code 3101 marks this option; the other toggle uses 3102.
            GestureAndButtonsPrefActivity.showAdminNoticeDialog(this.activity, 3101);
            this.activity.homeButtonScreenOffPref.setChecked(false);
        } else if (!this.activity.desktopDoubleTapScreenOffPref.isChecked()) {
            this.activity.deactivateAdmin(this.activity);
        }
        return false;
    }
}
