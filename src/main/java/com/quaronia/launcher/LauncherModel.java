package com.quaronia.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's data: reads the desktop pages and items from the launcher's provider and the
 * launchable apps from the package manager, and writes the page order back.
 */
public class LauncherModel {
    /** Every folder, on the desktop and in the drawer, by id. */
    static final HashMap<Long, AppGroupHolder> allFolders = new HashMap<Long, AppGroupHolder>();
    /** The drawer's folders by id. */
    static final HashMap<Long, AppGroupHolder> drawerFolders = new HashMap<Long, AppGroupHolder>();
    /** The installed app widget providers by package, as the last load found them. */
    static final HashMap<String, List<AppWidgetProviderInfo>> widgetsByPackage = new HashMap<String, List<AppWidgetProviderInfo>>();

    public final IconCache iconCache;
    public final AllAppsList appsList = new AllAppsList();

    LauncherModel(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    /**
     * Fills result with the pages in rank order, the desktop's shortcuts, folders (with the apps
     * in them, all folders also in result.folders, those the game folder ids list marked as game
     * folders) and widgets from the favorites table, the launchable apps and the widget providers.
     * A desktop item on a screen that has no row gets its page after the others. Runs on a
     * background thread: the statics change only at bind.
     */
    void load(Context context, ModelLoadResult result) {
        ContentResolver resolver = context.getContentResolver();
        // Pages are read in rank order. Pages whose screen ids appear only on items are appended
        // later.
        Cursor c = resolver.query(WorkspaceScreensContract.CONTENT_URI, new String[] { LauncherColumns._ID }, null,
                null, WorkspaceScreensContract.SCREEN_RANK);
        try {
            while (c.moveToNext()) {
                result.screenIds.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        // Rows are sorted by screen, then by cellX. Pages that appear only on items are therefore
        // appended in ascending screen id.
        c = resolver.query(FavoritesContract.CONTENT_URI, null, null, null,
                FavoritesColumns.SCREEN + "," + FavoritesColumns.CELLX);
        HashMap<Long, AppGroupHolder> folders = result.folders;
        ArrayList<ShortcutInfo> folderItems = new ArrayList<ShortcutInfo>();
        // The ids are read once, so a change made during this load is not seen until the next
        // load.
        long[] gameFolderIds = LauncherPrefs.getGameFolderIds(context);
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.ITEM_TYPE));
                String title = c.getString(c.getColumnIndexOrThrow(FavoritesColumns.TITLE));
                String uri = c.getString(c.getColumnIndexOrThrow(FavoritesColumns.INTENT));
                Intent intent = null;
                // A null intent column gives a null intent. An unparsable one drops the whole row,
                // whatever its type.
                try {
                    intent = uri != null ? Intent.parseUri(uri, 0) : null;
                } catch (URISyntaxException e) {
                    continue;
                }
                ItemInfo info;
                if (itemType == FavoritesColumns.ITEM_TYPE_APPLICATION || itemType == FavoritesColumns.ITEM_TYPE_SHORTCUT) {
                    // An application row with a component gets an icon through the cache.
                    // Otherwise it becomes a plain ShortcutInfo.
                    ShortcutInfo shortcut = itemType == FavoritesColumns.ITEM_TYPE_APPLICATION && intent.getComponent() != null
                            ? new AppShortcutInfo(intent.getComponent(), iconCache) : new ShortcutInfo();
                    shortcut.intent = intent;
                    shortcut.title = title;
                    info = shortcut;
                } else if (itemType == 2) {
                    AppGroupHolder folder = new AppGroupHolder();
                    folder.title = title;
                    info = folder;
                } else if (itemType == 4 || itemType == 5) {
                    LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(itemType,
                            c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.APPWIDGET_ID)));
                    widget.intent = intent;
                    info = widget;
                } else {
                    // A row of any other item type is skipped.
                    continue;
                }
                info.id = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns._ID));
                // This overwrites the type that the constructor set.
                info.itemType = itemType;
                info.container = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns.CONTAINER));
                info.screen = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns.SCREEN));
                info.cellX = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLX));
                info.cellY = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLY));
                info.spanX = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.SPANX));
                info.spanY = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.SPANY));
                // A folder is recorded here whatever its container is, so result.folders holds
                // drawer folders too.
                if (info instanceof AppGroupHolder) {
                    folders.put(info.id, (AppGroupHolder) info);
                    // The flags are ORed together, so a match anywhere in the list marks the
                    // folder as a game folder. A false id never clears it.
                    for (long id : gameFolderIds) {
                        ((AppGroupHolder) info).isGameFolder |= id == info.id;
                    }
                }
                if (info.container == FavoritesColumns.CONTAINER_DESKTOP) {
                    result.items.add(info);
                    // A screen with no row in the screens table is added after the ranked ones.
                    if (!result.screenIds.contains(info.screen)) {
                        result.screenIds.add(info.screen);
                    }
                } else if (info instanceof ShortcutInfo) {
                    folderItems.add((ShortcutInfo) info);
                }
            }
        } finally {
            c.close();
        }
        for (ShortcutInfo item : folderItems) {
            // A shortcut whose container is not a known folder is dropped.
            if (folders.containsKey(item.container)) {
                folders.get(item.container).contents.add(item);
            }
        }
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // One AppInfo is created for each launchable activity, so an app with two launcher
        // activities appears twice.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            result.apps.add(new AppInfo(pm, info, iconCache, null));
        }
        // Providers are grouped by package, keeping the order the manager returns them in.
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            List<AppWidgetProviderInfo> widgets = result.widgetsByPackage.get(info.provider.getPackageName());
            if (widgets == null) {
                widgets = new ArrayList<AppWidgetProviderInfo>();
                result.widgetsByPackage.put(info.provider.getPackageName(), widgets);
            }
            widgets.add(info);
        }
    }

    /**
     * Hands the folders (allFolders, which is also Launcher.folderMap) and widget providers of a
     * load to the statics; on the main thread, at bind.
     */
    static void bindFolders(ModelLoadResult result) {
        // The maps are cleared first, so folders and providers from a previous load do not
        // survive. The folder objects are shared with result.
        allFolders.clear();
        allFolders.putAll(result.folders);
        drawerFolders.clear();
        for (AppGroupHolder folder : result.folders.values()) {
            // Only drawer folders are copied; desktop folders stay in allFolders alone.
            if (folder.container == FavoritesColumns.CONTAINER_DRAWER) {
                drawerFolders.put(folder.id, folder);
            }
        }
        widgetsByPackage.clear();
        widgetsByPackage.putAll(result.widgetsByPackage);
    }

    /**
     * Rewrites the screens table to hold exactly these screen ids, ranked in list order.
     */
    void saveScreens(Context context, ArrayList<Long> screenIds) {
        ContentResolver resolver = context.getContentResolver();
        // Deleting first leaves no old ids behind. An empty list leaves the table empty.
        resolver.delete(WorkspaceScreensContract.CONTENT_URI, null, null);
        ContentValues[] rows = new ContentValues[screenIds.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put(LauncherColumns._ID, screenIds.get(i));
            // The rank is the list index. For example, [12, 7] stores 12 with rank 0 and 7 with
            // rank 1.
            rows[i].put(WorkspaceScreensContract.SCREEN_RANK, i);
        }
        resolver.bulkInsert(WorkspaceScreensContract.CONTENT_URI, rows);
    }

    /** The drawer folder of the id, or null. */
    static AppGroupHolder findFolder(long id) {
        // Desktop folders are not in this map, so their ids give null.
        return drawerFolders.get(id);
    }

    /** The row of an item: its place, and its title, intent or widget id. */
    private static ContentValues getValues(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put(FavoritesColumns.ITEM_TYPE, item.itemType);
        values.put(FavoritesColumns.CONTAINER, item.container);
        values.put(FavoritesColumns.SCREEN, item.screen);
        values.put(FavoritesColumns.CELLX, item.cellX);
        values.put(FavoritesColumns.CELLY, item.cellY);
        values.put(FavoritesColumns.SPANX, item.spanX);
        values.put(FavoritesColumns.SPANY, item.spanY);
        Intent intent = null;
        // The title column is filled from a FolderInfo. A ShortcutInfo replaces it with its own
        // title.
        CharSequence title = item instanceof FolderInfo ? ((FolderInfo) item).title : null;
        if (item instanceof ShortcutInfo) {
            title = ((ShortcutInfo) item).title;
            intent = ((ShortcutInfo) item).intent;
        } else if (item instanceof LauncherAppWidgetInfo) {
            values.put(FavoritesColumns.APPWIDGET_ID, ((LauncherAppWidgetInfo) item).appWidgetId);
            intent = ((LauncherAppWidgetInfo) item).intent;
        }
        // A null intent or title leaves the column out. On insert it takes the table's default; on
        // update the stored value stays.
        if (intent != null) {
            values.put(FavoritesColumns.INTENT, intent.toUri(0));
        }
        if (title != null) {
            values.put(FavoritesColumns.TITLE, title.toString());
        }
        return values;
    }

    /**
     * Places the item and writes its row; an item without an id gets the row's new id.
     */
    static void addItemToDatabase(Context context, ItemInfo item, long container, long screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = getValues(item);
        // A negative id lets the provider choose one.
        if (item.id >= 0) {
            values.put(FavoritesColumns._ID, item.id);
        }
        Uri uri = context.getContentResolver().insert(FavoritesContract.CONTENT_URI, values);
        // If the insert gives no uri, the item keeps its old id.
        if (uri != null) {
            item.id = Long.parseLong(uri.getLastPathSegment());
        }
    }

    static void updateItemInDatabase(Context context, ItemInfo item) {
        context.getContentResolver().update(FavoritesContract.CONTENT_URI, getValues(item), FavoritesColumns._ID + "=?",
                new String[] { String.valueOf(item.id) });
    }

    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        context.getContentResolver().delete(FavoritesContract.CONTENT_URI, FavoritesColumns._ID + "=?",
                new String[] { String.valueOf(item.id) });
    }

    /** Deletes the folder's row and the rows of the apps in it. */
    static void deleteFolderFromDatabase(Context context, FolderInfo info) {
        // One delete removes the folder's row and every row whose container is the folder's id.
        context.getContentResolver().delete(FavoritesContract.CONTENT_URI,
                FavoritesColumns._ID + "=? OR " + FavoritesColumns.CONTAINER + "=?",
                new String[] { String.valueOf(info.id), String.valueOf(info.id) });
    }

    /**
     * The game folders hold apps the model already has, with nothing to fetch: when there are
     * any, the launcher is asked to fill them anew.
     */
    static void checkGameUpdate(Context context) {
        // The broadcast is sent only when at least one game folder id is stored.
        if (LauncherPrefs.getGameFolderIds(context).length > 0) {
            context.sendBroadcast(new Intent("com.quaronia.launcher.UPDATA_GAME_FOLDER_ACTION"));
        }
    }
}
