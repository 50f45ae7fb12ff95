package com.quaronia.notificationtoolbar;

import android.graphics.Bitmap;

/**
 * One slot of the toolbar notification: what it shows, the operation it sends and the views it
 * fills.
 */
final class ToolbarItem {
    final Bitmap icon;
    final String label;
    final int operation;
    /** The slot's token: a tab name or, for operation 10, the app's flattened component. */
    final String component;
    /**
     * The slot's whole view, then the image and text views that icon and label go into.
     */
    final int viewId;
    final int iconViewId;
    final int labelViewId;

    ToolbarItem(NotificationToolbarService service, Bitmap icon, String label, int operation, String component,
            int viewId, int iconViewId, int labelViewId) {
        this.icon = icon;
        this.label = label;
        this.operation = operation;
        this.component = component;
        this.viewId = viewId;
        this.iconViewId = iconViewId;
        this.labelViewId = labelViewId;
    }
}
