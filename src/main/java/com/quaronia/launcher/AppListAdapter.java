package com.quaronia.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The group editor's rows: each app's icon, title and a check mark when the group holds it. A
 * tap on a row goes to the editor's ItemClick (the row layout's onClick).
 */
final class AppListAdapter extends BaseAdapter {
    final AppsDrawerGroupSelectAppsActivity activity;

    AppListAdapter(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null appItems shows no rows.
        return activity.appItems == null ? 0 : activity.appItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.appItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old content, so every field below is set on each call.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.drawer_group_app_item, parent, false);
        AppInfo app = activity.appItems.get(position);
        // The row carries its app as its tag for the row's click handler.
        row.setTag(app);
        // An app without an icon bitmap gets the activity's fallback drawable.
        if (app.iconBitmap != null) {
            ((ImageView) row.findViewById(R.id.icon)).setImageBitmap(app.iconBitmap);
        } else {
            ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(activity.iconDrawable);
        }
        ((TextView) row.findViewById(R.id.title)).setText(app.title);
        ((CheckBox) row.findViewById(R.id.mark)).setChecked(activity.selectedApps.contains(app.componentName));
        return row;
    }
}
