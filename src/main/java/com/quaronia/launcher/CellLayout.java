package com.quaronia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One desktop page: a grid of cells. A child with {@link LayoutParams} covers its cells; any other
 * child (the overview overlay, R.id.page_overlay) covers the whole page. While a drag runs it
 * outlines the empty cell under the finger, or rings the icon a drop would make a folder with.
 */
public class CellLayout extends ViewGroup {
    final int cellCountX;
    final int cellCountY;
    private final Paint dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The outlined cell, or cellX -1. */
    private final int[] dragOutline = { -1, -1 };
    private FolderRingAnimator folderRing;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grid size is read once here; later device profile changes don't reach an existing
        // page.
        DeviceProfile grid = AppContext.getInstance().getGridManager().getDeviceProfile();
        cellCountX = grid.cellCountX;
        cellCountY = grid.cellCountY;
        dragPaint.setStyle(Paint.Style.STROKE);
        dragPaint.setStrokeWidth(4);
        dragPaint.setColor(context.getResources().getColor(R.color.items_drag_outline));
    }

    /** The cell of a point of this page. */
    void pointToCell(int x, int y, int[] cell) {
        // Maps a pixel to a cell by proportion and clamps it to the grid. With width 400 and 4
        // columns, x 250 gives cell 2, and x -5 or 450 gives 0 or 3. Math.max(1, ...) avoids
        // dividing by zero before the first layout.
        cell[0] = Math.max(0, Math.min(x * cellCountX / Math.max(1, getWidth()), cellCountX - 1));
        cell[1] = Math.max(0, Math.min(y * cellCountY / Math.max(1, getHeight()), cellCountY - 1));
    }

    /** The item view that covers the cell, or null. */
    View getChildAt(int cellX, int cellY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (cellX >= lp.cellX && cellX < lp.cellX + lp.spanX && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Whether no item view but the given one covers a cell of the area. */
    boolean isFree(int cellX, int cellY, int spanX, int spanY, View ignored) {
        // Cells outside the grid count as free, so the caller must keep the area on the page. A
        // zero span is always free.
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                // Skipping the given view lets an item being moved count its own cells as free.
                if (getChildAt(x, y) != null && getChildAt(x, y) != ignored) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Finds the first empty cell, row by row; false when the page is full. */
    boolean findEmptyCell(int[] cell) {
        // On false the array is left at (cellCountX, cellCountY), outside the grid, so read it
        // only on true.
        for (cell[1] = 0; cell[1] < cellCountY; cell[1]++) {
            for (cell[0] = 0; cell[0] < cellCountX; cell[0]++) {
                if (getChildAt(cell[0], cell[1]) == null) {
                    return true;
                }
            }
        }
        return false;
    }

    void showDragOutline(int cellX, int cellY) {
        dragOutline[0] = cellX;
        dragOutline[1] = cellY;
        invalidate();
    }

    void clearDragOutlines() {
        dragOutline[0] = -1;
        invalidate();
    }

    void showFolderAccept(FolderRingAnimator ring) {
        folderRing = ring;
        invalidate();
    }

    void hideFolderAccept(FolderRingAnimator ring) {
        // Only the ring shown last is cleared, so hiding an older ring can't remove a newer one.
        if (folderRing == ring) {
            folderRing = null;
            invalidate();
        }
    }

    /** A folder of this page closed: the page, dimmed while it was open, shows again. */
    void onFolderClosed() {
        setAlpha(1f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float cellWidth = getWidth() / (float) cellCountX;
        float cellHeight = getHeight() / (float) cellCountY;
        if (dragOutline[0] >= 0) {
            // With 100 px cells, cell 2 is outlined from 200 to 300.
            canvas.drawRect(dragOutline[0] * cellWidth, dragOutline[1] * cellHeight, (dragOutline[0] + 1) * cellWidth,
                    (dragOutline[1] + 1) * cellHeight, dragPaint);
        }
        if (folderRing != null) {
            // The ring is centred in its cell with a radius of 40% of the smaller cell side times
            // its scale, e.g. 40 px for 100 x 120 cells at scale 1.
            canvas.drawCircle((folderRing.cellX + 0.5f) * cellWidth, (folderRing.cellY + 0.5f) * cellHeight,
                    Math.min(cellWidth, cellHeight) * 0.4f * folderRing.scale, dragPaint);
        }
    }

    /**
     * Shows or hides the overview overlay; its remove button shows on an empty page when the
     * workspace has others.
     */
    void setOverviewMode(boolean overview, boolean removable) {
        // The page must hold R.id.page_overlay with an R.id.remove_screen_button inside, or this
        // throws.
        View overlay = findViewById(R.id.page_overlay);
        overlay.setVisibility(overview ? VISIBLE : GONE);
        overlay.findViewById(R.id.remove_screen_button).setVisibility(
                removable && getChildCount() == 1 ? VISIBLE : GONE);
        // Moves the overlay to the end of the child list, so it draws above the items and gets
        // touches first.
        overlay.bringToFront();
        setScaleX(overview ? 0.8f : 1f);
        setScaleY(overview ? 0.8f : 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size passed down whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Children without cell LayoutParams get the whole page.
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // An item gets its span's share of the page, e.g. 400 px, 4 columns, span 2 gives
                // 200 px.
                width = width * lp.spanX / cellCountX;
                height = height * lp.spanY / cellCountY;
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = 0;
            int top = 0;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Same formula as onMeasure, so neighbouring items meet exactly, e.g. cellX 3 of 4
                // on 400 px starts at 300.
                left = getMeasuredWidth() * lp.cellX / cellCountX;
                top = getMeasuredHeight() * lp.cellY / cellCountY;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Where a child sits on the grid: its first cell and how many cells it spans.
     */
    static class LayoutParams extends ViewGroup.LayoutParams {
        int cellX;
        int cellY;
        int spanX;
        int spanY;

        LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            // MATCH_PARENT only satisfies the base class; size comes from the span in onMeasure.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
