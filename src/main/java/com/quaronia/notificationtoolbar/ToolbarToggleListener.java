/*
 * Turns the notification toolbar on or off from a checkbox. It asks the service to start
 * (operation 8) or stop (operation 9), saves the choice and broadcasts that it changed.
 */
package com.quaronia.notificationtoolbar;

import android.content.Intent;
import android.widget.CompoundButton;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class ToolbarToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationToolbarMoreActivity activity;

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked)
            activity.startService((new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR")).setClass(activity, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", 8));
        else
            activity.startService((new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR")).setClass(activity, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", 9));
        // The preference is saved right after the service request, and the broadcast follows the
        // save, so anything reading the preference on receipt sees the new value.
        LauncherPrefs.setToolbarEnabled(activity, isChecked);
        activity.sendBroadcast(new Intent(NotificationToolbarMoreActivity.ACTION_ENABLE_CHANGE));
    }

    ToolbarToggleListener(NotificationToolbarMoreActivity notificationToolbarMoreActivity) {
        activity = notificationToolbarMoreActivity;
    }
}
