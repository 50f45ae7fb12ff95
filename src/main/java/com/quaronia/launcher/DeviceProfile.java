package com.quaronia.launcher;

import android.content.res.Resources;

/**
 * The desktop grid: how many cells a page has across and down.
 */
final class DeviceProfile {
    final int cellCountX;
    final int cellCountY;

    DeviceProfile(Resources res) {
        cellCountX = res.getInteger(R.integer.workspace_cell_count_x);
        cellCountY = res.getInteger(R.integer.workspace_cell_count_y);
    }
}
