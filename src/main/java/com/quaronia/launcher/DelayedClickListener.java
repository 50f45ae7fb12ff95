/*
 * Click listener that defers the launcher's onDelayedClick by Launcher.CLICK_DELAY, posting a
 * DelayedClickTask to the decor view's handler.
 */
package com.quaronia.launcher;

import android.view.View;

final class DelayedClickListener implements View.OnClickListener {
    final Launcher launcher;

    DelayedClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        DelayedClickTask delayedClickTask = new DelayedClickTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedClickTask);
        // Each click posts its own fresh task, so quick repeat clicks each run onDelayedClick.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedClickTask, Launcher.CLICK_DELAY);
    }
}
