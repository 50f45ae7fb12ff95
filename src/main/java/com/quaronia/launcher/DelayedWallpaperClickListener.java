/*
 * Each tap on the wallpaper posts a new DelayedWallpaperClickTask on the decor view's handler, to
 * run after Launcher.CLICK_DELAY.
 */
package com.quaronia.launcher;

import android.view.View;

final class DelayedWallpaperClickListener implements View.OnClickListener {
    final Launcher launcher;

    DelayedWallpaperClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        DelayedWallpaperClickTask delayedWallpaperClickTask = new DelayedWallpaperClickTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedWallpaperClickTask);
        // The task runs later on the UI thread, not within this click.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedWallpaperClickTask, Launcher.CLICK_DELAY);
    }
}
