/*
 * Switches the notification toolbar on or off by starting NotificationToolbarService. The intent
 * carries a fixed action and an operation code that is chosen from the new value. The change is
 * always accepted, so the preference stores the new value whatever the service does.
 */
package com.quaronia.launcher.setting.pref;

import android.content.Intent;
import android.preference.Preference;

import com.quaronia.notificationtoolbar.NotificationToolbarService;

final class CommonNotificationToolbarChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonPrefActivity activity;

    CommonNotificationToolbarChangeListener(CommonPrefActivity commonPrefActivity) {
        this.activity = commonPrefActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue has to be a Boolean, as a checkbox or switch preference supplies it. True sends
        // operation 8 and false sends operation 9.
        if (((Boolean) newValue).booleanValue()) {
            this.activity.startService(new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(this.activity, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", 8));
        } else {
            this.activity.startService(new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(this.activity, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", 9));
        }
        return true;
    }
}
