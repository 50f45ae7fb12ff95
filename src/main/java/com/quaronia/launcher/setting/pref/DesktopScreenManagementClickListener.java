/*
 * Records a click on the screen-management row and hands the work to a static handler on
 * DesktopScreenManagementPrefActivity, passing the owning activity. The click is always reported
 * as handled.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

final class DesktopScreenManagementClickListener implements Preference.OnPreferenceClickListener {
    final DesktopScreenManagementPrefActivity activity;

    DesktopScreenManagementClickListener(DesktopScreenManagementPrefActivity desktopScreenManagementPrefActivity) {
        this.activity = desktopScreenManagementPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        DesktopScreenManagementPrefActivity.notePreferenceClick(preference);
        DesktopScreenManagementPrefActivity.handleScreenManagementClick(this.activity);
        return true;
    }
}
