package com.quaronia.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's app widget host; the views it makes can be picked up by a long press.
 */
final class LauncherAppWidgetHost extends AppWidgetHost {
    /**
     * Every widget view this host creates is a LauncherAppWidgetHostView, so any widget on the
     * desktop can be picked up by a long press.
     */
    LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The widget id and provider are not used; every widget gets the same view class.
        return new LauncherAppWidgetHostView(context);
    }
}
