/*
 * Runnable that calls advance() once on a widget view cast to Advanceable; LauncherMessageHandler
 * posts one per auto-advancing widget, staggered in time.
 */
package com.quaronia.launcher;

import android.view.View;
import android.widget.Advanceable;

final class AdvanceViewTask implements Runnable {
    final LauncherMessageHandler parent;
    private final View view;

    AdvanceViewTask(LauncherMessageHandler launcherMessageHandler, View view) {
        this.parent = launcherMessageHandler;
        this.view = view;
    }

    @Override
    public final void run() {
        ((Advanceable) this.view).advance();
    }
}
