/*
 * Opens the same app picker for the apps hidden in guest mode, with the stored guest-hidden list
 * preselected. It matches the locked-apps listener except for the stored list it reads, the title
 * string and request code 71.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.ChoseAppsActivity;
import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.AppUtils;

final class CommonSecurityHiddenAppsClickListener implements Preference.OnPreferenceClickListener {
    final CommonSecurityAndPrivacyPrefActivity activity;

    CommonSecurityHiddenAppsClickListener(CommonSecurityAndPrivacyPrefActivity securityAndPrivacyPrefActivity) {
        this.activity = securityAndPrivacyPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        ChoseAppsActivity.launch(this.activity, AppUtils.parseList(LauncherPrefs.getGuestHiddenApps(this.activity)), "com.quaronia.launcher;", this.activity.getString(R.string.pref_common_set_hidden_apps_for_guest_mode_title), 71);
        return true;
    }
}
