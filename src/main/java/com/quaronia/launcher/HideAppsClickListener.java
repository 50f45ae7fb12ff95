package com.quaronia.launcher;

import android.preference.Preference;

import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.AppUtils;

/**
 * The hide apps row: the app picker, with the hidden apps ticked; its result (request 33) is the
 * new list.
 */
final class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    HideAppsClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        // The picker opens with the stored hidden entries ticked; its result comes back under
        // request code 33.
        ChoseAppsActivity.launch(activity, AppUtils.parseList(LauncherPrefs.getHiddenApps(activity)),
                "com.quaronia.launcher;", String.valueOf(preference.getTitle()), 33);
        // true marks the click handled.
        return true;
    }
}
