/*
 * Keeps the notification toolbar checkbox in step with the stored setting. Each time the broadcast
 * arrives, it rereads the flag through the application context and sets the checkbox to match.
 * Nothing happens when the activity has no such checkbox.
 */
package com.quaronia.launcher.setting.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class CommonPrefStateReceiver extends BroadcastReceiver {
    final CommonPrefActivity activity;

    CommonPrefStateReceiver(CommonPrefActivity commonPrefActivity) {
        this.activity = commonPrefActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.activity.notificationToolbarPref != null) {
            this.activity.notificationToolbarPref.setChecked(LauncherPrefs.isNotificationToolbarEnabled(this.activity.getApplicationContext()));
        }
    }
}
