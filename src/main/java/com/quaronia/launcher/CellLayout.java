package com.quaronia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One desktop page: a grid of cells. A child with {@link LayoutParams} covers its cells; any other
 * child (the overview overlay, R.id.page_overlay) covers the whole page.
 */
public class CellLayout extends ViewGroup {
    private final int cellCountX;
    private final int cellCountY;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeviceProfile grid = AppContext.getInstance().getGridManager().getDeviceProfile();
        cellCountX = grid.cellCountX;
        cellCountY = grid.cellCountY;
    }

    /**
     * Shows or hides the overview overlay; its remove button shows on an empty page when the
     * workspace has others.
     */
    void setOverviewMode(boolean overview, boolean removable) {
        View overlay = findViewById(R.id.page_overlay);
        overlay.setVisibility(overview ? VISIBLE : GONE);
        overlay.findViewById(R.id.remove_screen_button).setVisibility(
                removable && getChildCount() == 1 ? VISIBLE : GONE);
        overlay.bringToFront();
        setScaleX(overview ? 0.8f : 1f);
        setScaleY(overview ? 0.8f : 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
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
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
