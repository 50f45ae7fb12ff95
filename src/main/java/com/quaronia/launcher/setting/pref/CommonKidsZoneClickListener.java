/*
 * Logs a kids-zone event through EventLogger when this preference is clicked while the checkbox
 * given at construction is checked. The state is read from that stored checkbox, not from the
 * clicked preference argument.
 */
package com.quaronia.launcher.setting.pref;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.quaronia.launcher.util.EventLogger;

final class CommonKidsZoneClickListener implements Preference.OnPreferenceClickListener {
    private final CheckBoxPreference checkBox;
    final CommonSecurityAndPrivacyPrefActivity activity;

    CommonKidsZoneClickListener(CommonSecurityAndPrivacyPrefActivity securityAndPrivacyPrefActivity, CheckBoxPreference checkBoxPreference) {
        this.activity = securityAndPrivacyPrefActivity;
        this.checkBox = checkBoxPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (this.checkBox.isChecked()) {
            EventLogger.logEvent("KidsZone", "enableKidsZone");
        }
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
