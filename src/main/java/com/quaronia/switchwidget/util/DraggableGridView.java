/*
 * Keeps each child's index equal to its grid position: setAdapter adds one view per item in
 * adapter order, and swapCells exchanges both the adapter items and the views. Lifting the dragged
 * child above the others through getChildDrawingOrder works only after setup has enabled custom
 * drawing order.
 */
package com.quaronia.switchwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of the adapter's views, four to a row. With dragging enabled it takes every touch: a
 * cell follows the finger and, dropped on another cell, trades places with it (adapter.swap).
 */
public class DraggableGridView extends ViewGroup {
    private static final int COLUMNS = 4;
    private ReorderableAdapter adapter;
    private boolean dragEnabled;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int cellWidth;
    private int cellHeight;
    /** The cell being dragged, or -1. */
    private int dragged = -1;
    private float downX;
    private float downY;

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Draws the dragged cell last, above the others. */
    public void setup() {
        setChildrenDrawingOrderEnabled(true);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    public void setAdapter(ReorderableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cells share the width left after three gaps: width 400 and spacing 8 give (400 - 24) / 4
        // = 94 pixels, and every row takes the tallest child's height.
        cellWidth = (width - horizontalSpacing * (COLUMNS - 1)) / COLUMNS;
        cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        // Rounds up: five children make (5 + 3) / 4 = 2 rows, so the height is two cell heights
        // plus one gap; no children give zero.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cellHeight + (rows - 1) * verticalSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Position comes from the index alone: child 5 sits in column 1 of row 1.
            int left = (i % COLUMNS) * (cellWidth + horizontalSpacing);
            int top = (i / COLUMNS) * (cellHeight + verticalSpacing);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children after the dragged one move up a slot and the dragged one is drawn last: with
        // four children and child 1 dragged the order is 0, 2, 3, 1.
        if (dragged < 0 || i < dragged) {
            return i;
        }
        return i == childCount - 1 ? dragged : i + 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting from the first event keeps every touch away from the cells while dragging
        // is on.
        return dragEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press on a gap or outside all cells leaves dragged at -1, so the gesture moves
                // nothing.
                dragged = cellAt(event.getX(), event.getY());
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    getChildAt(dragged).setTranslationX(event.getX() - downX);
                    getChildAt(dragged).setTranslationY(event.getY() - downY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged >= 0) {
                    // Translation is cleared before the hit test; cellAt compares layout bounds,
                    // so the target is the cell under the finger's final point.
                    getChildAt(dragged).setTranslationX(0);
                    getChildAt(dragged).setTranslationY(0);
                    int target = cellAt(event.getX(), event.getY());
                    // A cancel only snaps the cell back; a drop on itself or on a gap swaps
                    // nothing.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && target >= 0 && target != dragged) {
                        swapCells(dragged, target);
                    }
                    dragged = -1;
                }
                break;
        }
        return true;
    }

    private int cellAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private void swapCells(int from, int to) {
        adapter.swap(from, to);
        int low = Math.min(from, to);
        int high = Math.max(from, to);
        View lowView = getChildAt(low);
        View highView = getChildAt(high);
        // Removing the higher index first keeps the lower index on its view, and re-adding the low
        // slot first keeps the high index within the child count. Dragging 1 onto 5 leaves view 5
        // at index 1 and view 1 at index 5.
        removeViewAt(high);
        removeViewAt(low);
        addView(highView, low);
        addView(lowView, high);
    }
}
