package com.quaronia.launcher;

import android.preference.Preference;

import java.util.ArrayList;

/**
 * The drawer folders row: the app picker; its result (request 34) becomes a new drawer folder.
 */
final class DrawerFoldersClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    DrawerFoldersClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        // The picker starts with no apps chosen. Its result comes back under request code 34,
        // which the result handling must match.
        ChoseAppsActivity.launch(activity, new ArrayList<String>(), "com.quaronia.launcher;",
                String.valueOf(preference.getTitle()), 34);
        return true;
    }
}
