/*
 * Long-click listener that opens system settings after Launcher.CLICK_DELAY by posting a
 * DelayedLongClickSettingsTask to the decor view's handler.
 */
package com.quaronia.launcher;

import android.view.View;

final class DelayedLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    DelayedLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onLongClick(View view) {
        DelayedLongClickSettingsTask delayedLongClickSettingsTask = new DelayedLongClickSettingsTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedLongClickSettingsTask);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedLongClickSettingsTask, Launcher.CLICK_DELAY);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
