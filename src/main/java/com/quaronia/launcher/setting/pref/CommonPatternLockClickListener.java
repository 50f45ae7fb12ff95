/*
 * Records the click, then opens the pattern chooser from the security and privacy screen with
 * request code 1100. The click is reported as handled.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.Preference;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.locker.ChooseLockPattern;

final class CommonPatternLockClickListener implements Preference.OnPreferenceClickListener {
    final CommonSecurityAndPrivacyPrefActivity activity;

    CommonPatternLockClickListener(CommonSecurityAndPrivacyPrefActivity securityAndPrivacyPrefActivity) {
        this.activity = securityAndPrivacyPrefActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        ChooseLockPattern.launch(this.activity, 1100);
        return true;
    }
}
