/*
 * Runnable that clears the static workspace's refreshing state by calling setRefreshing(false).
 */
package com.quaronia.launcher;

final class LauncherRefreshTask implements Runnable {
    final Launcher launcher;

    LauncherRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        Launcher.workspace.setRefreshing(false);
    }
}
