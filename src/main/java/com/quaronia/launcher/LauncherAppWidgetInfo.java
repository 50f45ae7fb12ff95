package com.quaronia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;

/**
 * A widget on the desktop: an app widget (itemType 4) by its bound id, or an in-app widget
 * (itemType 5) whose appWidgetId names its kind (8087 photo frame, 8088 contact, 8090 clock, 8091
 * freestyle, 8092 boost) and whose intent holds what its setup screen chose.
 */
class LauncherAppWidgetInfo extends ItemInfo {
    /**
     * Stays -1 for an app widget until it is bound. An in-app widget sets it to its kind instead.
     */
    int appWidgetId = -1;
    /** The provider of an app widget being added. */
    AppWidgetProviderInfo providerInfo;
    Intent intent;
    View hostView;

    /** An app widget of the provider, not bound yet. */
    LauncherAppWidgetInfo(AppWidgetProviderInfo providerInfo) {
        // The appWidgetId stays -1 until the widget is bound.
        itemType = 4;
        this.providerInfo = providerInfo;
    }

    LauncherAppWidgetInfo(int itemType, int appWidgetId) {
        this.itemType = itemType;
        this.appWidgetId = appWidgetId;
    }
}
