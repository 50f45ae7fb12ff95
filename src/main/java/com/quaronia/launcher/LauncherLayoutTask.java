/*
 * Runnable that prepares the content layout, then shifts the content view by contentOffset and
 * clears any running animation on it.
 */
package com.quaronia.launcher;

import android.widget.FrameLayout;

final class LauncherLayoutTask implements Runnable {
    final Launcher launcher;

    LauncherLayoutTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        Launcher.prepareContentLayout(this.launcher);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.launcher.contentView.getLayoutParams();
        // The two margins sum to zero, so the space the margins take from the parent is unchanged;
        // e.g. an offset of 40 gives top 40 and bottom −40.
        layoutParams.topMargin = this.launcher.contentOffset;
        layoutParams.bottomMargin = -this.launcher.contentOffset;
        this.launcher.contentView.setLayoutParams(layoutParams);
        this.launcher.contentView.clearAnimation();
    }
}
