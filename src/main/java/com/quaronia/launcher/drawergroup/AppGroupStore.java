/*
 * Keeps drawer-group membership in one shared SQLiteOpenHelper. getInstance hands out one store
 * per application context. clearGroup and addItem write rows, and getItems reads every row back as
 * AppGroupItem objects. Rows have no key or uniqueness rule, so replacing a group's apps means
 * clearing it before adding them. Adding the same pair twice stores two rows.
 */
package com.quaronia.launcher.drawergroup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Which apps each drawer group holds: a table of (group id, component) rows in its own database.
 */
public class AppGroupStore extends SQLiteOpenHelper {
    private static AppGroupStore instance;
    private final Context context;

    private AppGroupStore(Context context) {
        super(context, "drawer_groups.db", null, 1);
        this.context = context;
    }

    /** The store of the application the context belongs to. */
    public static synchronized AppGroupStore getInstance(Context context) {
        // Only the application context is kept. A caller whose application context differs from
        // the stored one gets a new store in place of the old one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppGroupStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE group_apps (group_id TEXT NOT NULL, component TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Removes every app of the group. */
    public void clearGroup(String groupId) {
        getWritableDatabase().delete("group_apps", "group_id = ?", new String[] { groupId });
    }

    public void addItem(AppGroupItem item) {
        ContentValues values = new ContentValues();
        values.put("group_id", item.groupId);
        values.put("component", item.component);
        getWritableDatabase().insert("group_apps", null, values);
    }

    /** Every row, of every group. */
    public ArrayList<AppGroupItem> getItems() {
        ArrayList<AppGroupItem> items = new ArrayList<AppGroupItem>();
        // With no selection and no ORDER BY, the rows of all groups come back together, in
        // whatever order SQLite returns them.
        Cursor c = getReadableDatabase().query("group_apps", new String[] { "group_id", "component" }, null, null,
                null, null, null);
        try {
            while (c.moveToNext()) {
                items.add(new AppGroupItem(c.getString(0), c.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            c.close();
        }
        return items;
    }
}
