/*
 * Opens the app picker for choosing the locked apps, with the apps already stored as locked
 * preselected. The stored list string is parsed by AppUtils.parseList and the picker title comes
 * from resources. Request code 68 keeps this pick apart from the hidden-apps pick, which uses 71.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.ChoseAppsActivity;
import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.AppUtils;

final class CommonSecurityChooseAppsClickListener implements Preference.OnPreferenceClickListener {
    final CommonSecurityAndPrivacyPrefActivity activity;

    CommonSecurityChooseAppsClickListener(CommonSecurityAndPrivacyPrefActivity securityAndPrivacyPrefActivity) {
        this.activity = securityAndPrivacyPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        // The "com.quaronia.launcher;" argument uses the same format as the hidden-apps picker.
        ChoseAppsActivity.launch(this.activity, AppUtils.parseList(LauncherPrefs.getLockedApps(this.activity)), "com.quaronia.launcher;", this.activity.getString(R.string.pref_common_select_application_title), 68);
        // The click is reported as handled.
        return true;
    }
}
