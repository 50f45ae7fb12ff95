package com.quaronia.launcher.setting.pref;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Security and privacy settings: the lock pattern, the locked apps, the apps hidden in guest mode
 * and Kids Zone. The pattern screen stores the pattern itself; the app lists come back here.
 */
public class CommonSecurityAndPrivacyPrefActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_common_security_and_privacy);
        CheckBoxPreference kidsZonePref = (CheckBoxPreference) findPreference("pref_common_kids_zone");
        kidsZonePref.setOnPreferenceClickListener(new CommonKidsZoneClickListener(this, kidsZonePref));
        findPreference("pref_common_set_pattern").setOnPreferenceClickListener(new CommonPatternLockClickListener(this));
        findPreference("pref_common_select_application").setOnPreferenceClickListener(new CommonSecurityChooseAppsClickListener(this));
        findPreference("pref_common_set_hidden_apps_for_guest_mode").setOnPreferenceClickListener(new CommonSecurityHiddenAppsClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results 68 (locked apps) and 71 (guest hidden apps) are stored. A cancelled pick,
        // missing data or any other code leaves both stored lists as they were.
        if (resultCode != RESULT_OK || data == null || (requestCode != 68 && requestCode != 71)) {
            return;
        }
        // The picked apps are stored as "a;b;", the form the pickers are given back.
        StringBuilder apps = new StringBuilder();
        // Each name is followed by ';', the last one too, so names x and y give "x;y;". An empty
        // list stores the empty string.
        for (String name : data.getStringArrayListExtra("intent_key_apps")) {
            apps.append(name).append(';');
        }
        if (requestCode == 68) {
            LauncherPrefs.setLockedApps(this, apps.toString());
        } else {
            LauncherPrefs.setGuestHiddenApps(this, apps.toString());
        }
    }
}
