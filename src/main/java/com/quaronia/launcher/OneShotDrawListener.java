/*
 * Draw listener that reacts to the first draw only. It posts the launcher's firstDrawRunnable 500
 * ms later on the workspace and posts its own removal from the view tree observer.
 */
package com.quaronia.launcher;

import android.view.ViewTreeObserver;

final class OneShotDrawListener implements ViewTreeObserver.OnDrawListener {
    final Launcher launcher;
    private boolean drawn;

    OneShotDrawListener(Launcher launcher) {
        this.launcher = launcher;
        this.drawn = false;
    }

    @Override
    public final void onDraw() {
        // Only the first draw is handled; the listener then removes itself
        if (!this.drawn) {
            this.drawn = true;
            // If the workspace is null at the first draw, nothing is posted and the listener stays
            // registered. It does nothing more, because drawn is already true.
            if (Launcher.workspace != null) {
                Launcher.workspace.postDelayed(this.launcher.firstDrawRunnable, 500);
                Launcher.workspace.post(new RemoveDrawListenerTask(this, this));
            }
        }
    }
}
