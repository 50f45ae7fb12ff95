package com.quaronia.launcher;

/**
 * An item of the desktop model: where it sits (container, screen, cell) and how big it is. The
 * fields mirror the columns of the favorites table; -1 means not placed.
 */
class ItemInfo {
    long id = -1;
    int itemType;
    long container = -1;
    long screen = -1;
    int cellX = -1;
    int cellY = -1;
    /**
     * Spans default to one cell each way; only the id and position fields start unplaced.
     */
    int spanX = 1;
    int spanY = 1;
}
