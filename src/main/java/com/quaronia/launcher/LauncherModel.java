package com.quaronia.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher's data: reads the desktop pages and items from the launcher's provider and the
 * launchable apps from the package manager, and writes the page order back.
 */
public class LauncherModel {
    /** Every folder, on the desktop and in the drawer, by id. */
    static final HashMap<Long, FolderInfo> allFolders = new HashMap<Long, FolderInfo>();
    /** The drawer's folders by id. */
    static final HashMap<Long, AppGroupHolder> drawerFolders = new HashMap<Long, AppGroupHolder>();

    public final IconCache iconCache;
    public final AllAppsList appsList = new AllAppsList();

    LauncherModel(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    /**
     * Fills result with the pages in rank order, the app and shortcut rows of the favorites table
     * and the launchable apps. A desktop item on a screen that has no row gets its page after the
     * others. Runs on a background thread.
     */
    void load(Context context, ModelLoadResult result) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(WorkspaceScreensContract.CONTENT_URI, new String[] { LauncherColumns._ID }, null,
                null, WorkspaceScreensContract.SCREEN_RANK);
        try {
            while (c.moveToNext()) {
                result.screenIds.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        c = resolver.query(FavoritesContract.CONTENT_URI, null, FavoritesColumns.ITEM_TYPE + " IN (?,?)",
                new String[] { String.valueOf(FavoritesColumns.ITEM_TYPE_APPLICATION),
                        String.valueOf(FavoritesColumns.ITEM_TYPE_SHORTCUT) }, FavoritesColumns.SCREEN);
        try {
            while (c.moveToNext()) {
                ShortcutInfo info = new ShortcutInfo();
                try {
                    info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(FavoritesColumns.INTENT)), 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                info.id = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns._ID));
                info.itemType = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.ITEM_TYPE));
                info.title = c.getString(c.getColumnIndexOrThrow(FavoritesColumns.TITLE));
                info.container = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns.CONTAINER));
                info.screen = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns.SCREEN));
                info.cellX = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLX));
                info.cellY = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLY));
                info.spanX = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.SPANX));
                info.spanY = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.SPANY));
                result.items.add(info);
                if (info.container == FavoritesColumns.CONTAINER_DESKTOP && !result.screenIds.contains(info.screen)) {
                    result.screenIds.add(info.screen);
                }
            }
        } finally {
            c.close();
        }
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            result.apps.add(new AppInfo(pm, info, iconCache, null));
        }
    }

    /**
     * Rewrites the screens table to hold exactly these screen ids, ranked in list order.
     */
    void saveScreens(Context context, ArrayList<Long> screenIds) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(WorkspaceScreensContract.CONTENT_URI, null, null);
        ContentValues[] rows = new ContentValues[screenIds.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put(LauncherColumns._ID, screenIds.get(i));
            rows[i].put(WorkspaceScreensContract.SCREEN_RANK, i);
        }
        resolver.bulkInsert(WorkspaceScreensContract.CONTENT_URI, rows);
    }
}
