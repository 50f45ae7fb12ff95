/*
 * Records a change to a drawer sorting list preference, sets the row summary from the new string
 * value through ListPrefSummaryHelper, and then accepts the change. The summary therefore already
 * shows the new choice.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.util.ListPrefSummaryHelper;

final class DrawerSortingSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final DrawerSortingPrefActivity activity;

    DrawerSortingSummaryChangeListener(DrawerSortingPrefActivity drawerSortingPrefActivity) {
        this.activity = drawerSortingPrefActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.notePreferenceChange(preference, newValue);
        preference.setSummary(ListPrefSummaryHelper.getSummary(this.activity, (String) newValue));
        return true;
    }
}
