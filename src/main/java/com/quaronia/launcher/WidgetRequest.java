package com.quaronia.launcher;

/**
 * The in-app widget whose setup screen runs; the screen's result finishes adding it.
 */
final class WidgetRequest {
    PendingAddCustomWidgetInfo pendingInfo;
}
