/*
 * Runnable posted by DelayedClickListener that calls the launcher's onDelayedClick once the click
 * delay has passed.
 */
package com.quaronia.launcher;

final class DelayedClickTask implements Runnable {
    final DelayedClickListener parent;

    DelayedClickTask(DelayedClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.launcher.onDelayedClick();
    }
}
