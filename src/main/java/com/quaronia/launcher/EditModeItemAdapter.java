/*
 * Adapts a list of edit-mode items to a grid in which each cell is a launcher_application TextView
 * with the item's title and an icon above it. AppInfo items show their own icon bitmap, and
 * PendingAddCustomWidgetInfo items all share the folder background picture. Any other item is
 * taken as an AppWidgetProviderInfo, whose label and icon come from the package manager.
 */
package com.quaronia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The edit-mode grid of apps (AppInfo) or app widget providers: each one's icon above its label.
 */
final class EditModeItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> items;

    EditModeItemAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the items carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid passes one in. The cast needs
        // launcher_application's root to be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.launcher_application, parent, false));
        Object item = items.get(position);
        if (item instanceof AppInfo) {
            view.setText(((AppInfo) item).title);
            view.setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(((AppInfo) item).iconBitmap), null, null);
        } else if (item instanceof PendingAddCustomWidgetInfo) {
            view.setText(((PendingAddCustomWidgetInfo) item).title);
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.items_folder_background, 0, 0);
        } else {
            // Any item of neither kind above must be an AppWidgetProviderInfo, or this cast throws
            // ClassCastException.
            AppWidgetProviderInfo widget = (AppWidgetProviderInfo) item;
            view.setText(widget.loadLabel(context.getPackageManager()));
            view.setCompoundDrawablesWithIntrinsicBounds(null, widget.loadIcon(context, 0), null, null);
        }
        return view;
    }
}
