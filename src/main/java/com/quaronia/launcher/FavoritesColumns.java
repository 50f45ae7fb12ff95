package com.quaronia.launcher;

/**
 * Column names of the favorites table, one row per desktop item, and the values its rows use.
 */
interface FavoritesColumns extends LauncherColumns {
    String TITLE = "title";
    /** The item's launch intent as written by {@code Intent.toUri(0)}. */
    String INTENT = "intent";
    String CONTAINER = "container";
    String SCREEN = "screen";
    String CELLX = "cellX";
    String CELLY = "cellY";
    String SPANX = "spanX";
    String SPANY = "spanY";
    String ITEM_TYPE = "itemType";
    /** A widget's bound id, or an in-app widget's kind. */
    String APPWIDGET_ID = "appWidgetId";

    /** Container of the items on the desktop pages (the dock is -101). */
    long CONTAINER_DESKTOP = -100;
    /** Container of the drawer's folders. */
    long CONTAINER_DRAWER = -102;
    int ITEM_TYPE_APPLICATION = 0;
    int ITEM_TYPE_SHORTCUT = 1;
}
