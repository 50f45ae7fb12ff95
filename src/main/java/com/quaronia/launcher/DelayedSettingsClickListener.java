/*
 * Click listener that runs DelayedSettingsClickTask on the decor view's handler after
 * Launcher.CLICK_DELAY. The task chooses between launcher settings and system settings from the
 * launcher's state at the moment it runs.
 */
package com.quaronia.launcher;

import android.view.View;

final class DelayedSettingsClickListener implements View.OnClickListener {
    final Launcher launcher;

    DelayedSettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        DelayedSettingsClickTask delayedSettingsClickTask = new DelayedSettingsClickTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedSettingsClickTask);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedSettingsClickTask, Launcher.CLICK_DELAY);
    }
}
