package com.quaronia.launcher;

import android.view.View;

/**
 * Same behaviour as DelayedRefreshClickListener: defers the click by CLICK_DELAY before the
 * wallpaper picker opens.
 */
final class DelayedRefreshClickListener2 implements View.OnClickListener {
    final Launcher launcher;

    DelayedRefreshClickListener2(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        DelayedRefreshClickTask2 delayedRefreshClickTask2 = new DelayedRefreshClickTask2(this);
        // The task is a fresh instance, so only that same object could be cancelled here.
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedRefreshClickTask2);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedRefreshClickTask2, Launcher.CLICK_DELAY);
    }
}
