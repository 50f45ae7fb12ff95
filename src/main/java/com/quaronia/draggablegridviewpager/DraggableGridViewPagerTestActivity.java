package com.quaronia.draggablegridviewpager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.quaronia.launcher.ChoseAppsActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the drawer apps in a grid in their custom order: a long press picks an app up and lifting
 * the finger over another place drops it there. Each drop stores the order and sort mode 3.
 */
public class DraggableGridViewPagerTestActivity extends Activity {

    GridView gridView;
    /** The position of the app picked up, or -1. */
    int dragPosition = -1;
    /**
     * apps and labels are index-aligned; every reorder goes through move so they stay that way.
     */
    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
    private final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChoseAppsActivity.loadLaunchableApps(this, null, apps, labels);
        // Apps in the stored order come first, in that order; apps it lacks keep their label order.
        String order = LauncherPrefs.getAppsSortOrder(this);
        if (order != null) {
            // The stored order ends in ';', and split drops the trailing empty string. A name that
            // doesn't parse gives null, which indexOf finds nowhere.
            ArrayList<String> names = new ArrayList<String>(Arrays.asList(order.split(";")));
            // Walking the names backwards and moving each one to the front leaves them in stored
            // order. For "A;B;C", C goes first, then B, then A, giving A, B, C.
            for (int i = names.size() - 1; i >= 0; i--) {
                int from = apps.indexOf(ComponentName.unflattenFromString(names.get(i)));
                if (from >= 0) {
                    move(from, 0);
                }
            }
        }
        // The adapter reads the labels list itself, so every change to it needs
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels);
        gridView = new GridView(this);
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
        AppDragListener dragListener = new AppDragListener(this);
        gridView.setOnItemLongClickListener(dragListener);
        gridView.setOnTouchListener(dragListener);
        setContentView(gridView);
    }

    private void move(int from, int to) {
        // The app is removed before it is inserted, so it lands exactly at to. move(1, 3) on [a,
        // b, c, d] gives [a, c, d, b].
        apps.add(to, apps.remove(from));
        labels.add(to, labels.remove(from));
    }

    /** Moves the app at one position to another and stores the new order with sort mode 3. */
    void dropApp(int from, int to) {
        move(from, to);
        adapter.notifyDataSetChanged();
        StringBuilder order = new StringBuilder();
        for (ComponentName app : apps) {
            // Every component, the last included, ends in ';', matching the split used when the
            // order is read.
            order.append(app.flattenToString()).append(';');
        }
        LauncherPrefs.setAppsSortOrder(this, order.toString());
        // Sort mode 3 makes the drawer apply this stored order.
        LauncherPrefs.setAppsSortMode(this, 3);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DraggableGridViewPagerTestActivity.class));
    }
}
