/*
 * Runnable that passes a stored intent to the launcher's handleIntent, so the intent is handled on
 * whatever thread runs the task.
 */
package com.quaronia.launcher;

import android.content.Intent;

final class LauncherIntentTask implements Runnable {
    final Launcher launcher;
    private final Intent intent;

    LauncherIntentTask(Launcher launcher, Intent intent) {
        this.launcher = launcher;
        this.intent = intent;
    }

    @Override
    public final void run() {
        this.launcher.handleIntent(this.intent);
    }
}
