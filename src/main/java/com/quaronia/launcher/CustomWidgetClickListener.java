package com.quaronia.launcher;

import android.view.View;

import com.quaronia.cleanupwidget.CleanupWidgetHelper;

/**
 * A tap on an in-app widget's tile: the boost tile frees memory, the others open what their setup
 * chose.
 */
final class CustomWidgetClickListener implements View.OnClickListener {
    final Launcher launcher;

    CustomWidgetClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        // The tile's tag must be a LauncherAppWidgetInfo, or this cast throws.
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) view.getTag();
        // This id selects the boost tile: memory is freed, then the tile is updated.
        if (info.appWidgetId == 8092) {
            CleanupWidgetHelper.releaseMemory(launcher);
            CleanupWidgetHelper.update(launcher);
        } else if (info.intent != null && info.intent.getData() != null) {
            launcher.startActivitySafely(info.intent);
        }
    }
}
