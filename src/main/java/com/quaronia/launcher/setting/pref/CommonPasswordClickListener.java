/*
 * Routes a click on the password row. With no stored lock pattern it opens the security settings.
 * Otherwise it first asks the user to unlock with the existing pattern, under request code 1102.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.locker.UnlockPatternActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;

final class CommonPasswordClickListener implements Preference.OnPreferenceClickListener {
    final CommonPrefActivity activity;

    CommonPasswordClickListener(CommonPrefActivity commonPrefActivity) {
        this.activity = commonPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        String pattern = LauncherPrefs.getLockPattern(this.activity);
        // A null pattern and an empty pattern both count as no pattern set.
        if (pattern == null || pattern.isEmpty()) {
            LauncherSetting.openSecurityPrefs(this.activity);
        } else {
            UnlockPatternActivity.launch(this.activity, 1102, null, null);
        }
        // Returning false leaves the click to the preference's default handling.
        return false;
    }
}
