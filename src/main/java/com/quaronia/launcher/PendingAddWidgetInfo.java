package com.quaronia.launcher;

/**
 * A widget picked from a list that is not placed yet; its component is the widget's provider.
 */
class PendingAddWidgetInfo extends PendingAddItemInfo {
}
