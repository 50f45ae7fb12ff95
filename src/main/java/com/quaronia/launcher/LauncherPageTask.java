/*
 * Runnable that moves the static workspace to the page position given at construction.
 */
package com.quaronia.launcher;

final class LauncherPageTask implements Runnable {
    final Launcher launcher;
    private final int position;

    LauncherPageTask(Launcher launcher, int position) {
        this.launcher = launcher;
        this.position = position;
    }

    @Override
    public final void run() {
        Launcher.workspace.moveToPage(this.position);
    }
}
