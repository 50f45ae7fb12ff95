package com.quaronia.launcher;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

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
        removeAllViews();
        Context context = getContext();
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
            grid.setAdapter(new EditModeItemAdapter(context, contentType == EditModeTabType.APP
                    ? AppContext.getInstance().getModel().appsList.items
                    : AppWidgetManager.getInstance(context).getInstalledProviders()));
        }
        addView(grid);
    }
}
