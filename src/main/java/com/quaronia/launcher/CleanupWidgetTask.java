/*
 * Runnable that refreshes the cleanup widget by passing the launcher to CleanupWidgetHelper.update
 * when run.
 */
package com.quaronia.launcher;

import com.quaronia.cleanupwidget.CleanupWidgetHelper;

final class CleanupWidgetTask implements Runnable {
    final Launcher launcher;

    CleanupWidgetTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        CleanupWidgetHelper.update(this.launcher);
    }
}
