package com.quaronia.launcher;

/**
 * Frees a widget id off the calling thread, removing it from the host and then from the id store.
 */
final class WidgetFullDeleteThread extends Thread {
    private final LauncherAppWidgetHost host;
    private final LauncherAppWidgetInfo widgetInfo;

    WidgetFullDeleteThread(String name, LauncherAppWidgetHost widgetHost, LauncherAppWidgetInfo info) {
        super(name);
        host  = widgetHost;
        widgetInfo = info;
    }

    /**
     * Both steps may touch storage, so they run on this thread. If the host call throws, the
     * stored pair stays.
     */
    @Override
    public void run() {
        // Delete this appWidgetId from the host
        host.deleteAppWidgetId(widgetInfo.appWidgetId);
        
        // Drop the stored id as well
        WidgetIdStore.removeWidgetId(widgetInfo.appWidgetId);
    }
}
