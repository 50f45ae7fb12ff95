/*
 * Lists the apps the drawer hides, sorted and shown by title, and starts the one tapped. The
 * hidden set is found by copying the model's app list, running Launcher.filterHiddenApps on the
 * copy and keeping every app the filter dropped. isShowing is true only between onResume and
 * onPause.
 */
package com.quaronia.launcher;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The apps the user hid from the drawer; tapping one starts it.
 */
public class HideAppsShowActivity extends ListActivity {
    /** True while this screen shows, so that the drawer keeps its content hidden. */
    static boolean isShowing;
    private final ArrayList<AppInfo> hidden = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hidden.addAll(AppContext.getInstance().getModel().appsList.items);
        ArrayList<AppInfo> shown = new ArrayList<AppInfo>(hidden);
        Launcher.filterHiddenApps(this, shown);
        hidden.removeAll(shown);
        Launcher.sortAppList(hidden);
        // Titles are built from the sorted list, so a row's position picks the same app in hidden
        // on click.
        ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        for (AppInfo app : hidden) {
            titles.add(app.title);
        }
        setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // FLAG_ACTIVITY_NEW_TASK starts the app in a task of its own rather than this screen's.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(hidden.get(position).componentName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
