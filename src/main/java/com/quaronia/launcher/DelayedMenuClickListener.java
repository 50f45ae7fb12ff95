/*
 * Click listener that opens the launcher's own settings after Launcher.CLICK_DELAY, posting a new
 * DelayedMenuClickTask on the decor view's handler.
 */
package com.quaronia.launcher;

import android.view.View;

final class DelayedMenuClickListener implements View.OnClickListener {
    final Launcher launcher;

    DelayedMenuClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        DelayedMenuClickTask delayedMenuClickTask = new DelayedMenuClickTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedMenuClickTask);
        // Each click posts a fresh task, so two quick clicks call openSettings twice.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedMenuClickTask, Launcher.CLICK_DELAY);
    }
}
