/*
 * A named thread that, when started, deletes one widget's id from the widget host and does nothing
 * else.
 */
package com.quaronia.launcher;

final class WidgetDeleteOnlyThread extends Thread {
    private final LauncherAppWidgetHost host;
    private final LauncherAppWidgetInfo widgetInfo;
    
    WidgetDeleteOnlyThread(String name, LauncherAppWidgetHost widgetHost, LauncherAppWidgetInfo info) {
        super(name);
        host = widgetHost;
        widgetInfo = info;
    }

    @Override
    public void run() {
        // Delete this appWidgetId from the host
        host.deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}
