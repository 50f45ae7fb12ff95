/*
 * Binds the app widget using the span from the launcher's pendingItem and its pendingWidgetInfo,
 * so both must be set before this runs. It then leaves add mode, treating any non-zero success
 * value as true.
 */
package com.quaronia.launcher;

import android.appwidget.AppWidgetHostView;

final class WidgetRestoreTask implements Runnable {
  final Launcher launcher;
  private final int appWidgetId;
  private final int success;
  private final AppWidgetHostView hostView;
  
  WidgetRestoreTask(Launcher launcher, int appWidgetId, AppWidgetHostView hostView, int success) {
    this.launcher = launcher;
    this.appWidgetId = appWidgetId;
    this.hostView = hostView;
    this.success = success;
  }

  public final void run() {
    
    launcher.bindAppWidget(appWidgetId, launcher.pendingItem.spanX, launcher.pendingItem.spanY, hostView, launcher.pendingWidgetInfo);
    launcher.exitAddMode(success != 0, false);
  }
}
