package com.quaronia.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The launcher's wallpaper picker, offered for the system's set-wallpaper action: the installed
 * live wallpapers, as edit mode's wallpaper tab shows them.
 */
public class WallpaperPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code with null attributes, so the pane takes no XML attributes.
        EditModePagedView pane = new EditModePagedView(this, null);
        pane.setContentType(EditModeTabType.WALLPAPER);
        setContentView(pane);
    }

    /**
     * Draws the press highlight over a tile, whose preview would hide the grid's own.
     */
    static void prepareItemFrame(FrameLayout frame) {
        // The foreground draws above the tile's preview, so the pressed state still shows over it.
        frame.setForeground(frame.getContext().getDrawable(android.R.drawable.list_selector_background));
    }
}
