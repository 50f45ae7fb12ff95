package com.quaronia.launcher;

import android.content.res.Resources;

/**
 * The desktop grid: how many cells a page has across and down; and a drawer cell's size in pixels.
 */
final class DeviceProfile {
    final int cellCountX;
    final int cellCountY;
    final int cellWidth;
    final int cellHeight;

    DeviceProfile(Resources res) {
        cellCountX = res.getInteger(R.integer.workspace_cell_count_x);
        cellCountY = res.getInteger(R.integer.workspace_cell_count_y);
        // Pixel sizes are read once, when the profile is built, so a new configuration needs a new
        // profile.
        cellWidth = res.getDimensionPixelSize(R.dimen.cell_width);
        cellHeight = res.getDimensionPixelSize(R.dimen.cell_height);
    }
}
