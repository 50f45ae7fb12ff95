/*
 * Runnable that unregisters a draw listener from the workspace's view tree observer. It is posted
 * rather than called in onDraw because a draw listener cannot be removed during draw dispatch.
 */
package com.quaronia.launcher;

import android.view.ViewTreeObserver;

final class RemoveDrawListenerTask implements Runnable {
    final OneShotDrawListener parent;
    private final ViewTreeObserver.OnDrawListener listener;

    RemoveDrawListenerTask(OneShotDrawListener parent, ViewTreeObserver.OnDrawListener onDrawListener) {
        this.parent = parent;
        this.listener = onDrawListener;
    }

    @Override
    public final void run() {
        // Skips the removal if the workspace or its observer is gone by the time this runs.
        if (Launcher.workspace != null && Launcher.workspace.getViewTreeObserver() != null) {
            Launcher.workspace.getViewTreeObserver().removeOnDrawListener(this.listener);
        }
    }
}
