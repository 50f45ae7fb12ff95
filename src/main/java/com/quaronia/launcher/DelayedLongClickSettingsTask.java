/*
 * Runnable that opens the system settings screen for the launcher, then logs an edit-mode
 * long-click event; DelayedLongClickListener posts it after the click delay.
 */
package com.quaronia.launcher;

import com.quaronia.launcher.util.EventLogger;
import com.quaronia.launcher.util.SystemUtil;

final class DelayedLongClickSettingsTask implements Runnable {
    final DelayedLongClickListener parent;

    DelayedLongClickSettingsTask(DelayedLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        SystemUtil.openSystemSettings(this.parent.launcher);
        EventLogger.logEvent("Launcher", "editMode_SYS_setting_by_long_click");
    }
}
