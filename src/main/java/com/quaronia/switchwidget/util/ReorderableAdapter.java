package com.quaronia.switchwidget.util;

import android.view.View;

/**
 * The items of a DraggableGridView: one view each, and the swap that a drop makes.
 */
public interface ReorderableAdapter {
    Object getItem(int position);

    /** Exchanges the items at the two positions. */
    void swap(int from, int to);

    /**
     * The grid builds one child for each position from 0 to count - 1.
     */
    int getCount();

    View getView(int position);
}
