/*
 * Keeps desktop items and pages in a private SQLite database that opens on the first query or
 * write rather than in onCreate. Each call takes its table from the URI's first path segment. For
 * a two-segment URI it replaces the selection with a match on _id. After an insert, or an update
 * or delete that changed rows, the table's URI is notified so observers reload.
 */
package com.quaronia.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The launcher's database, served as content://com.quaronia.launcher.settings/TABLE[/ID] for the
 * tables favorites (the desktop items) and workspaceScreens (the desktop pages). A write notifies
 * the observers of its table unless the URI carries notify=false.
 */
public class LauncherProvider extends ContentProvider {
    static final String AUTHORITY = "com.quaronia.launcher.settings";
    static final String TABLE_FAVORITES = "favorites";
    static final String TABLE_WORKSPACE_SCREENS = "workspaceScreens";

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // Nothing is opened here; getDatabase does that on first use.
        return true;
    }

    /**
     * Opens the database on first use, creating the tables when they are missing.
     */
    private synchronized SQLiteDatabase getDatabase() {
        // The method's lock makes concurrent first calls open the file and create the tables only
        // once.
        if (database == null) {
            database = getContext().openOrCreateDatabase("launcher.db", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS lets this run on every open; the span columns default to 1, matching
            // ItemInfo's defaults for rows inserted without them.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES + " (" + FavoritesColumns._ID
                    + " INTEGER PRIMARY KEY, " + FavoritesColumns.TITLE + " TEXT, " + FavoritesColumns.INTENT
                    + " TEXT, " + FavoritesColumns.CONTAINER + " INTEGER, " + FavoritesColumns.SCREEN + " INTEGER, "
                    + FavoritesColumns.CELLX + " INTEGER, " + FavoritesColumns.CELLY + " INTEGER, "
                    + FavoritesColumns.SPANX + " INTEGER DEFAULT 1, " + FavoritesColumns.SPANY + " INTEGER DEFAULT 1, "
                    + FavoritesColumns.ITEM_TYPE + " INTEGER, " + FavoritesColumns.APPWIDGET_ID + " INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_WORKSPACE_SCREENS + " (" + LauncherColumns._ID
                    + " INTEGER PRIMARY KEY, " + WorkspaceScreensContract.SCREEN_RANK + " INTEGER)");
        }
        return database;
    }

    /**
     * The table the URI names; any other name is refused.
     */
    private static String getTable(Uri uri) {
        // For the path /favorites/12 the segments are favorites and 12, so the table is favorites;
        // an empty path gives null and falls into the exception.
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (!TABLE_FAVORITES.equals(table) && !TABLE_WORKSPACE_SCREENS.equals(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    /**
     * For a URI naming one row, the argument of "_id=?"; null for a table URI.
     */
    private static String[] getRowArgs(Uri uri, String selection) {
        // A table URI keeps the caller's selection as given.
        if (uri.getPathSegments().size() < 2) {
            return null;
        }
        // Without this, the caller's selection would be silently replaced by "_id=?" in query,
        // update and delete.
        if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("A row URI takes no selection: " + uri);
        }
        return new String[] { uri.getLastPathSegment() };
    }

    private void notifyChange(Uri uri, String table) {
        // Only the exact value "false" suppresses the notification; a missing or different value
        // still notifies.
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            // The table URI is notified even for a row URI, so observers of the whole table see
            // single-row changes.
            getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY + "/" + table), null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] rowArgs = getRowArgs(uri, selection);
        return getDatabase().query(getTable(uri), projection, rowArgs != null ? "_id=?" : selection,
                rowArgs != null ? rowArgs : selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // A null selection means getRowArgs cannot throw here; /favorites/3 gives
        // vnd.android.cursor.item/favorites.
        return (getRowArgs(uri, null) != null ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        long id = getDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, reported as a null URI; addItemToDatabase
        // then leaves the item's id unchanged.
        if (id < 0) {
            return null;
        }
        notifyChange(uri, table);
        return Uri.parse("content://" + AUTHORITY + "/" + table + "/" + id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        String[] rowArgs = getRowArgs(uri, selection);
        int count = getDatabase().update(table, values, rowArgs != null ? "_id=?" : selection,
                rowArgs != null ? rowArgs : selectionArgs);
        // Nothing is notified when no row matched.
        if (count > 0) {
            notifyChange(uri, table);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        String[] rowArgs = getRowArgs(uri, selection);
        int count = getDatabase().delete(table, rowArgs != null ? "_id=?" : selection,
                rowArgs != null ? rowArgs : selectionArgs);
        // A folder delete matching _id or container removes the folder and its contents with one
        // notification.
        if (count > 0) {
            notifyChange(uri, table);
        }
        return count;
    }
}
