package com.quaronia.launcher;

/**
 * A view that takes drops. Every registered target hears when a drag starts and ends; the one under
 * the finger hears the drag enter, move over and leave it, and gets the drop if it accepts it.
 */
interface DropTarget {
    /**
     * Asked only when the finger lifts over this target. onDrop follows only a true answer, and
     * onDragExit follows either way.
     */
    boolean acceptDrop(DragObject d);

    void onDrop(DragObject d);

    void onDragEnter(DragObject d);

    void onDragOver(DragObject d);

    void onDragExit(DragObject d);

    void onDragStart(DragSource source, Object info);

    void onDragEnd();
}
