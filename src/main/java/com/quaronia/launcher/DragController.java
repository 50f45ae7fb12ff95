package com.quaronia.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Runs a drag over the drag layer: a copy of the picked-up view follows the finger, the drop target
 * under the finger hears the drag enter, move over and leave it, and gets the drop when the finger
 * lifts; then the source hears how it went.
 */
final class DragController {
    private final DragLayer dragLayer;
    /**
     * Targets are searched from the last added, so the newest registered view wins where targets
     * overlap.
     */
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    /**
     * getRect shares this rect and every call overwrites it, so read its values before the next
     * call.
     */
    private final Rect rect = new Rect();
    private DragObject dragObject;
    private DropTarget lastTarget;
    private ImageView dragView;

    DragController(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    boolean isDragging() {
        return dragObject != null;
    }

    /**
     * Picks the view up: its copy shows centred where the view is until the finger moves.
     */
    DragObject startDrag(View view, DragSource source, Object info) {
        dragObject = new DragObject();
        dragObject.dragSource = source;
        dragObject.dragInfo = info;
        // createBitmap rejects a zero width or height, so an unmeasured view still gets a 1×1
        // copy.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dragView = new ImageView(dragLayer.getContext());
        dragView.setImageBitmap(bitmap);
        dragView.setAlpha(0.8f);
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // Iterates over a copy so a target may add or remove targets from inside its callback.
        for (DropTarget target : new ArrayList<DropTarget>(dropTargets)) {
            target.onDragStart(source, info);
        }
        getRect(view);
        // The centre is read before move() runs, because move() calls getRect again for each
        // target.
        move(rect.centerX(), rect.centerY());
        return dragObject;
    }

    /**
     * While a drag runs, the drag layer hands it the touch: the copy follows the finger and the
     * lift drops it; a cancel drops it nowhere.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (dragObject == null) {
            return false;
        }
        move((int) event.getX(), (int) event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // move() has just set lastTarget from the lift position, so the drop goes to the
            // target under the finger.
            drop(lastTarget);
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            drop(null);
        }
        return true;
    }

    private void move(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        // Centres the copy on the finger: a copy 100 px wide at x 300 is shifted to 250.
        dragView.setTranslationX(x - dragView.getLayoutParams().width / 2);
        dragView.setTranslationY(y - dragView.getLayoutParams().height / 2);
        DropTarget target = null;
        for (int i = dropTargets.size() - 1; i >= 0 && target == null; i--) {
            View view = (View) dropTargets.get(i);
            if (view.isShown() && getRect(view).contains(x, y)) {
                target = dropTargets.get(i);
            }
        }
        // The old target hears the exit before the new one hears the enter. Over is told on every
        // move, including the move that enters.
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragOver(dragObject);
        }
    }

    private void drop(DropTarget target) {
        DragObject d = dragObject;
        boolean accepted = target != null && target.acceptDrop(d);
        if (accepted) {
            target.onDrop(d);
        }
        // Set before onDragExit, so the target can tell a drop from the finger leaving.
        d.dragComplete = true;
        if (lastTarget != null) {
            lastTarget.onDragExit(d);
        }
        dragLayer.removeView(dragView);
        // State is cleared before the source is told, so isDragging() is already false in
        // onDropCompleted and onDragEnd.
        dragObject = null;
        lastTarget = null;
        dragView = null;
        // The target is passed even when it refused the drop. It is null on a cancel or when no
        // target is under the finger.
        d.dragSource.onDropCompleted((View) target, d, false, accepted);
        for (DropTarget dropTarget : new ArrayList<DropTarget>(dropTargets)) {
            dropTarget.onDragEnd();
        }
    }

    /** The part of the view that shows (its bounds at its scroll), in the drag layer. */
    Rect getRect(View view) {
        rect.set(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
        dragLayer.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }
}
