package com.quaronia.launcher;

/**
 * An in-app widget offered for adding (itemType 5), of the kind widgetInfo.appWidgetId names. Once
 * dropped it holds its place while its setup screen runs.
 */
final class PendingAddCustomWidgetInfo extends ItemInfo {
    /** The kinds of in-app widget: photo frame, contact, clock, freestyle, boost. */
    static final int[] IDS = { 8087, 8088, 8090, 8091, 8092 };
    final LauncherAppWidgetInfo widgetInfo;
    final CharSequence title;

    PendingAddCustomWidgetInfo(int appWidgetId, CharSequence title) {
        // The item and its widget info both carry type 5. The widget id takes the kind from IDS.
        itemType = 5;
        this.title = title;
        widgetInfo = new LauncherAppWidgetInfo(5, appWidgetId);
    }
}
