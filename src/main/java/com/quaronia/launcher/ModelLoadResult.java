package com.quaronia.launcher;

import android.appwidget.AppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What one load of the model found: the desktop pages in order, the desktop items and the
 * installed launchable apps, every folder by id and the widget providers by package.
 */
final class ModelLoadResult {
    /**
     * Desktop page ids, in the order the pages are shown. All collections start empty.
     */
    final ArrayList<Long> screenIds = new ArrayList<Long>();
    final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Every folder, keyed by its item id.
     */
    final HashMap<Long, AppGroupHolder> folders = new HashMap<Long, AppGroupHolder>();
    final HashMap<String, List<AppWidgetProviderInfo>> widgetsByPackage = new HashMap<String, List<AppWidgetProviderInfo>>();
}
