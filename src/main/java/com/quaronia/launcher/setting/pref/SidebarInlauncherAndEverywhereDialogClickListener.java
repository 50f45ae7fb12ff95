/*
 * Records a click on the row and opens a new SidebarOpacityDialog. The dialog is stored in the
 * activity's sidebarWindow field, so each click replaces the stored reference with a fresh dialog.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.sidebar.ui.SidebarOpacityDialog;

final class SidebarInlauncherAndEverywhereDialogClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    SidebarInlauncherAndEverywhereDialogClickListener(SidebarInlauncherAndEverywherePrefActivity sidebarInlauncherAndEverywherePrefActivity) {
        this.activity = sidebarInlauncherAndEverywherePrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        this.activity.sidebarWindow = new SidebarOpacityDialog(this.activity);
        this.activity.sidebarWindow.show();
        // Returning false keeps the default click handling.
        return false;
    }
}
