package com.quaronia.launcher;

/**
 * A drag under way: what it carries, where it started, the finger's position in the drag layer and
 * how its drop went.
 */
final class DragObject {
    Object dragInfo;
    DragSource dragSource;
    /**
     * The finger position in drag-layer pixels, updated before each target is told.
     */
    int x;
    int y;
    /** Set by a drop target whose drop work is posted: the source then completes after that work. */
    boolean deferDragViewCleanup;
    /** Set once the finger lifted and the target had the drop. */
    boolean dragComplete;
}
