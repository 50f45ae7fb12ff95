package com.quaronia.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The launcher's root view: the content, and the panels shown over it. While a drag runs it takes
 * the touch for the drag controller; while a widget's resize frame shows, a touch in the frame
 * resizes the widget and a touch outside closes the frame.
 */
public class DragLayer extends FrameLayout {
    final DragController dragController = new DragController(this);
    private View resizeFrame;
    private View resizeWidget;
    private CellLayout resizeLayout;
    private final Rect frameRect = new Rect();

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancels the touch in progress, if any: a press, a long press, a page drag or an item drag.
     */
    void reset() {
        // A synthetic cancel at (0, 0) goes through normal dispatch, so children and the drag
        // controller end their gesture.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down decides. A down inside the frame takes the whole gesture for resizing; a
        // down outside closes the frame and the touch goes on as usual.
        if (resizeFrame != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            frameRect.set((int) resizeFrame.getX(), (int) resizeFrame.getY(),
                    (int) resizeFrame.getX() + resizeFrame.getWidth(), (int) resizeFrame.getY() + resizeFrame.getHeight());
            if (frameRect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
            removeView(resizeFrame);
            resizeFrame = null;
        }
        // Intercepting while dragging sends every later event of the gesture to onTouchEvent.
        return dragController.isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resizeFrame == null) {
            return dragController.onTouchEvent(event);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) resizeFrame.getLayoutParams();
        // The frame's upper left corner stays put; the finger sets the lower right corner, never
        // closer than 1 px.
        lp.width = Math.max(1, (int) (event.getX() - resizeFrame.getX()));
        lp.height = Math.max(1, (int) (event.getY() - resizeFrame.getY()));
        resizeFrame.setLayoutParams(lp);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            finishResize(lp.width, lp.height);
        }
        return true;
    }

    /**
     * Shows a frame over the widget; dragging in it moves the frame's lower right corner, and the
     * lift gives the widget the cells the frame covers most of, as far as they are free.
     */
    void addResizeFrame(View widget, CellLayout layout) {
        // Only one resize frame shows at a time.
        if (resizeFrame != null) {
            removeView(resizeFrame);
        }
        resizeWidget = widget;
        resizeLayout = layout;
        Rect rect = new Rect(0, 0, widget.getWidth(), widget.getHeight());
        // The widget's bounds in drag-layer coordinates, so the frame lies exactly over it.
        offsetDescendantRectToMyCoords(widget, rect);
        resizeFrame = new View(getContext());
        resizeFrame.setBackgroundResource(R.drawable.items_resize_frame);
        resizeFrame.setX(rect.left);
        resizeFrame.setY(rect.top);
        addView(resizeFrame, new FrameLayout.LayoutParams(rect.width(), rect.height()));
    }

    void addRahmenResizeFrame(RahmenHostView view, CellLayout layout) {
        addResizeFrame(view, layout);
    }

    private void finishResize(int width, int height) {
        removeView(resizeFrame);
        resizeFrame = null;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) resizeWidget.getLayoutParams();
        ItemInfo info = (ItemInfo) resizeWidget.getTag();
        // Frame size in cells, rounded: 380 px on a 1000 px layout of 4 columns gives round(1.52)
        // = 2. The result is capped at the columns from the widget's cell to the right edge.
        int spanX = Math.min(Math.round(width * resizeLayout.cellCountX / (float) resizeLayout.getWidth()),
                resizeLayout.cellCountX - lp.cellX);
        int spanY = Math.min(Math.round(height * resizeLayout.cellCountY / (float) resizeLayout.getHeight()),
                resizeLayout.cellCountY - lp.cellY);
        // the span grows along the first row, then by whole rows, into free cells only
        info.spanX = 1;
        while (info.spanX < spanX && resizeLayout.isFree(lp.cellX + info.spanX, lp.cellY, 1, 1, resizeWidget)) {
            info.spanX++;
        }
        info.spanY = 1;
        while (info.spanY < spanY && resizeLayout.isFree(lp.cellX, lp.cellY + info.spanY, info.spanX, 1, resizeWidget)) {
            info.spanY++;
        }
        // The layout params and the item must agree before the item is stored.
        lp.spanX = info.spanX;
        lp.spanY = info.spanY;
        resizeWidget.requestLayout();
        LauncherModel.updateItemInDatabase(getContext(), info);
    }
}
