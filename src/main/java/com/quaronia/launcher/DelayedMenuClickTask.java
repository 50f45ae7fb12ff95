/*
 * Runnable posted by DelayedMenuClickListener; when it runs, it calls the launcher's openSettings.
 */
package com.quaronia.launcher;

final class DelayedMenuClickTask implements Runnable {
    final DelayedMenuClickListener parent;

    DelayedMenuClickTask(DelayedMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.launcher.openSettings();
    }
}
