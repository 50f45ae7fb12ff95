package com.quaronia.launcher;

/**
 * Opens the wallpaper picker once the delay has passed.
 */
final class DelayedRefreshClickTask2 implements Runnable {
    final DelayedRefreshClickListener2 parent;

    DelayedRefreshClickTask2(DelayedRefreshClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.launcher.pickWallpaper();
    }
}
