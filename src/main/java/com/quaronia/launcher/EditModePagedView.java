package com.quaronia.launcher;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The pane under the edit-mode tabs: the chosen tab's content, the edit-mode settings page or a
 * grid of the installed apps, app widgets or live wallpapers.
 */
public class EditModePagedView extends FrameLayout {
    EditModeTabType contentType;

    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int getContentWidth() {
        return getMeasuredWidth();
    }

    void setContentType(EditModeTabType type) {
        contentType = type;
        refreshContent();
    }

    /**
     * Builds the content again from what is installed now.
     */
    void refreshContent() {
        // Every refresh rebuilds the pane from scratch, dropping the old grid and its adapter.
        removeAllViews();
        Context context = getContext();
        // The settings page is an inflated layout, not a grid, and gets no click listener here.
        if (contentType == EditModeTabType.SETTING) {
            inflate(context, R.layout.edit_mode_setting, this);
            return;
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        if (contentType == EditModeTabType.WALLPAPER) {
            grid.setAdapter(new WallpaperAdapter(context));
            grid.setOnItemClickListener(new LiveWallpaperClickListener());
        } else {
            // The adapter holds the model's own app list, not a copy.
            List<?> items = AppContext.getInstance().getModel().appsList.items;
            // Every non-APP type reaching here lists the installed providers first, followed by
            // the custom widgets.
            if (contentType != EditModeTabType.APP) {
                ArrayList<Object> widgets = new ArrayList<Object>(AppWidgetManager.getInstance(context).getInstalledProviders());
                String[] labels = getResources().getStringArray(R.array.items_custom_widget_labels);
                // Labels and PendingAddCustomWidgetInfo.IDS pair by index, so IDS needs at least
                // as many entries as the label array.
                for (int i = 0; i < labels.length; i++) {
                    widgets.add(new PendingAddCustomWidgetInfo(PendingAddCustomWidgetInfo.IDS[i], labels[i]));
                }
                items = widgets;
            }
            grid.setAdapter(new EditModeItemAdapter(context, items));
            // This cast needs the pane's context to be the Launcher activity.
            grid.setOnItemClickListener(new EditModeItemClickListener((Launcher) context));
        }
        addView(grid);
    }

    /** Tells that an app folder that still holds apps can't be removed. */
    static void showAppFolderDeleteTip(Launcher launcher) {
        Toast.makeText(launcher, R.string.items_app_folder_delete_tip, Toast.LENGTH_SHORT).show();
    }
}
