/*
 * Adapts a grid page's app list: each position is one app, and its view comes from the paged
 * view's createAppIcon.
 */
package com.quaronia.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The apps of a grid-style drawer page, one icon a cell.
 */
final class AppsAdapter extends BaseAdapter {
    final AppsListView page;
    private final ArrayList<AppInfo> apps;

    AppsAdapter(AppsListView page, ArrayList<AppInfo> apps) {
        this.page = page;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds and binds a fresh icon view.
        return page.pagedView.createAppIcon(apps.get(position));
    }
}
