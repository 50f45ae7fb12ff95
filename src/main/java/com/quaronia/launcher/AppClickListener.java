/*
 * Starts the app of a tapped drawer icon through the launcher, reading its component from the
 * icon's tag, which must be the AppInfo that createAppIcon set.
 */
package com.quaronia.launcher;

import android.content.Intent;
import android.view.View;

/**
 * Starts the app of the tapped drawer icon.
 */
final class AppClickListener implements View.OnClickListener {
    final Launcher launcher;

    AppClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        launcher.startActivitySafely(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(((AppInfo) view.getTag()).componentName));
    }
}
