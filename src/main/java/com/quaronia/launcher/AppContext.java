/*
 * Builds the launcher's shared objects once when the application starts and keeps itself in a
 * static field, so other code reaches them through getInstance; the model is handed the same icon
 * cache.
 */
package com.quaronia.launcher;

import android.app.Application;
import android.database.Cursor;

/**
 * The application: holds what the launcher's screens share, the model, the icon cache and the grid.
 */
public class AppContext extends Application {
    private static AppContext instance;
    private IconCache iconCache;
    private LauncherModel model;
    private GridManager gridManager;
    private LayoutSettings layoutSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        iconCache = new IconCache(this);
        model = new LauncherModel(iconCache);
        gridManager = new GridManager(this);
        layoutSettings = new LayoutSettings(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public LauncherModel getModel() {
        return model;
    }

    IconCache getIconCache() {
        return iconCache;
    }

    boolean isLargeScreen() {
        // Large means the narrower screen side is at least 600dp.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** An id no desktop row has yet. */
    long generateNewItemId() {
        // Asks the favorites provider for the highest _id and adds one: a MAX of 41 gives 42, and
        // with no rows the result is 1.
        Cursor c = getContentResolver().query(FavoritesContract.CONTENT_URI, new String[] { "MAX(_id)" }, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) + 1 : 1;
        } finally {
            c.close();
        }
    }

    GridManager getGridManager() {
        return gridManager;
    }

    LayoutSettings getLayoutSettings() {
        return layoutSettings;
    }
}
