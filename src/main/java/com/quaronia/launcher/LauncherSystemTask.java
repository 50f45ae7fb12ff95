/*
 * Runnable that calls the static Launcher.loadCustomizedPlugins on whatever thread runs it.
 */
package com.quaronia.launcher;

final class LauncherSystemTask implements Runnable {

    @Override
    public final void run() {
        Launcher.loadCustomizedPlugins();
    }
}
