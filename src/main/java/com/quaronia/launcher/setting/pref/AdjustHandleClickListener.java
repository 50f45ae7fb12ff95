/*
 * Opens a SidebarOpacityDialog when the adjust-handle preference is clicked. The dialog is stored
 * in the activity's sidebarWindow field so the activity can refresh it on a configuration change
 * and dismiss it in onDestroy.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.sidebar.ui.SidebarOpacityDialog;

final class AdjustHandleClickListener implements Preference.OnPreferenceClickListener {
    final SidebarEverywherePrefActivity activity;

    AdjustHandleClickListener(SidebarEverywherePrefActivity ctx) {
        activity = ctx;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        activity.sidebarWindow = new SidebarOpacityDialog(activity);
        activity.sidebarWindow.show();
        // Returning false leaves the rest of the click handling to the framework's default
        // behaviour.
        return false;
    }
}
