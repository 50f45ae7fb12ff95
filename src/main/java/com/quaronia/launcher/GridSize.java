package com.quaronia.launcher;

import android.content.Context;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * The drawer grid's rows and columns, in portrait and in landscape, as the settings hold them.
 */
final class GridSize {
    int drawerRows;
    int drawerColumns;
    int drawerLandscapeRows;
    int drawerLandscapeColumns;

    GridSize(Context context) {
        // Each array is {rows, columns}. They are read once, so later changes need a new GridSize
        // or direct field updates, as GridSizeConfirmListener does.
        int[] portrait = LauncherPrefs.getDrawerGridSize(context, false);
        int[] landscape = LauncherPrefs.getDrawerGridSize(context, true);
        drawerRows = portrait[0];
        drawerColumns = portrait[1];
        drawerLandscapeRows = landscape[0];
        drawerLandscapeColumns = landscape[1];
    }
}
