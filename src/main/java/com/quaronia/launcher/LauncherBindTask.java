/*
 * Runnable that calls the launcher's performBind, so the bind step can be posted to a handler or
 * view.
 */
package com.quaronia.launcher;

final class LauncherBindTask implements Runnable {
    final Launcher launcher;

    LauncherBindTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        this.launcher.performBind();
    }
}
