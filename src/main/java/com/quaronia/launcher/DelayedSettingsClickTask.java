/*
 * Chooses which settings screen to open from the launcher's state when the delayed click fires.
 */
package com.quaronia.launcher;

import com.quaronia.launcher.util.EventLogger;
import com.quaronia.launcher.util.SystemUtil;

final class DelayedSettingsClickTask implements Runnable {
    final DelayedSettingsClickListener parent;

    DelayedSettingsClickTask(DelayedSettingsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // State 2 or STATE_OVERVIEW opens system settings and logs the edit-mode event; any other
        // state opens the launcher's own settings without logging.
        if (this.parent.launcher.state != 2) {
            if (this.parent.launcher.state != Launcher.STATE_OVERVIEW) {
                this.parent.launcher.openSettings();
                return;
            }
        }
        SystemUtil.openSystemSettings(this.parent.launcher);
        EventLogger.logEvent("Launcher", "editMode_SYS_setting");
    }
}
