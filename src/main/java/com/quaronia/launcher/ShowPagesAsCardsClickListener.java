package com.quaronia.launcher;

import android.preference.Preference;

/**
 * The pages-as-cards box: records the use; the box stores its value, which the drawer's pages
 * read when they are made.
 */
final class ShowPagesAsCardsClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    ShowPagesAsCardsClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        // False lets the preference handle the click as usual, so the box still toggles and stores
        // its value.
        return false;
    }
}
