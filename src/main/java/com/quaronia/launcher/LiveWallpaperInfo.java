package com.quaronia.launcher;

import android.app.WallpaperInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One installed live wallpaper in the list: its description, its preview (or null) and the row
 * that shows it.
 */
final class LiveWallpaperInfo {
    WallpaperInfo info;
    Drawable thumbnail;
    /**
     * The row that shows this wallpaper, set through setView.
     */
    private View view;

    void setView(View view) {
        this.view = view;
    }
}
