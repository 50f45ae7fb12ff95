package com.quaronia.launcher;

import android.view.View;

/**
 * Defers the click by CLICK_DELAY before opening the wallpaper picker through its task.
 */
final class DelayedRefreshClickListener implements View.OnClickListener {
    final Launcher launcher;

    DelayedRefreshClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        DelayedRefreshClickTask delayedRefreshClickTask = new DelayedRefreshClickTask(this);
        // The task is a fresh instance, so only that same object could be cancelled here.
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedRefreshClickTask);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedRefreshClickTask, Launcher.CLICK_DELAY);
    }
}
