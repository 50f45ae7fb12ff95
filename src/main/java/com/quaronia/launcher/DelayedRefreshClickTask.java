package com.quaronia.launcher;

/**
 * Opens the wallpaper picker once the delay has passed.
 */
final class DelayedRefreshClickTask implements Runnable {
    final DelayedRefreshClickListener parent;

    DelayedRefreshClickTask(DelayedRefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.launcher.pickWallpaper();
    }
}
