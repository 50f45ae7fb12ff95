package com.quaronia.launcher;

import android.view.View;

/**
 * Starts the app of the tapped desktop icon.
 */
final class ShortcutClickListener implements View.OnClickListener {
    final Launcher launcher;

    ShortcutClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag must be a ShortcutInfo; any other tag throws ClassCastException here.
        launcher.startActivitySafely(((ShortcutInfo) view.getTag()).intent);
    }
}
