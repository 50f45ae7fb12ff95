/*
 * Runnable that starts the launcher's wallpaper picker when run; its parent listener supplies the
 * launcher reference.
 */
package com.quaronia.launcher;

final class DelayedWallpaperClickTask implements Runnable {
    final DelayedWallpaperClickListener parent;

    DelayedWallpaperClickTask(DelayedWallpaperClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.launcher.pickWallpaper();
    }
}
