package com.quaronia.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;
import com.quaronia.notificationtoolbar.NotificationToolbarMoreActivity;

/**
 * Common settings: the notification toolbar, the main switch (the lock pattern guards the hidden
 * apps) and the way into security and privacy, which asks for the lock pattern first when one is set.
 */
public class CommonPrefActivity extends PreferenceActivity {

    CheckBoxPreference notificationToolbarPref;
    CheckBoxPreference switchPref;
    private CommonPrefStateReceiver stateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_common);
        // The key must name a CheckBoxPreference in settings_common. A missing key makes the next
        // call throw, and a different preference type fails this cast.
        notificationToolbarPref = (CheckBoxPreference) findPreference("pref_notification_toolbar");
        notificationToolbarPref.setOnPreferenceChangeListener(new CommonNotificationToolbarChangeListener(this));
        switchPref = (CheckBoxPreference) findPreference("pref_lock_hidden_apps");
        switchPref.setOnPreferenceChangeListener(new CommonPrefChangeListener(this));
        findPreference("pref_common_security_and_privacy").setOnPreferenceClickListener(new CommonPasswordClickListener(this));
        // The toolbar's own switch announces its changes; the checkbox follows them while open.
        stateReceiver = new CommonPrefStateReceiver(this);
        registerReceiver(stateReceiver, new IntentFilter(NotificationToolbarMoreActivity.ACTION_ENABLE_CHANGE));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registerReceiver in onCreate. Moving either one alone leaks the
        // receiver or makes this call throw IllegalArgumentException.
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result opens nothing, a cancelled pattern check included.
        super.onActivityResult(requestCode, resultCode, data);
        // 1102: the lock pattern was drawn right, so security and privacy may open.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            LauncherSetting.openSecurityPrefs(this);
        }
    }

    /** Records that the main switch is about to change. */
    static void noteSwitchChange(CommonPrefActivity activity) {
        // The activity argument is unused; only a log entry is written.
        LauncherSetting.logEntry("CommonPrefActivity", "switchChange");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommonPrefActivity.class));
    }
}
