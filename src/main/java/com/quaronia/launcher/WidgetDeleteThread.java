/*
 * Named thread that deletes one app widget id from the launcher's widget host, keeping that call
 * off the thread that starts it.
 */
package com.quaronia.launcher;

final class WidgetDeleteThread extends Thread {
    final Launcher launcher;
    private final int widgetId;

    WidgetDeleteThread(Launcher launcher, String name, int widgetId) {
        super(name);
        this.launcher = launcher;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        this.launcher.appWidgetHost.deleteAppWidgetId(this.widgetId);
    }
}
